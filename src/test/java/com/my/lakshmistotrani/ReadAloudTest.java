package com.my.lakshmistotrani;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

	/** Each speaker: its screen, the rate and queue mode that it sets, and the texts it reads, in order. */
	static final String[] SPEAKERS = {
		"Aachamanam speaker1 1.0 add textview2",
		"Aachamanam speaker2 0.7 add textview14 textview15",
		"Aachamanam speaker3 0.7 add textview9 textview10",
		"Adhangapooja speaker 0.7 add textview2 textview3",
		"Astalakshmistotram speaker1 0.7 add aadiLakshmi textview1 dhanyaLakshmi textview2 dhairyaLakshmi textview3"
				+ " gajaLakshmi textview4 santhanaLakshmi textview5 vijayaLakshmi textview6 vidyaLakshmi textview7"
				+ " dhanaLakshmi textview8 phalasruthi textview9",
		"Astottharasatanamavali speaker 0.7 add textview1 textview2 textview3 textview4",
		"Doopamdeepam speaker 0.7 add doopam1 textview1 deepam2 textview2 naivedyam3 textview3 textview4",
		"Kalasapooja speaker1 1.0 flush textview1",
		"Kalasapooja speaker2 0.7 flush textview2 textview3 textview4 textview5 textview6 textview7 textview8 textview9",
		"Kanakadharastotram speaker 0.7 flush textview1",
		"Mahishasuramardhinistotram speaker1 0.7 add textview1",
		"Poojakikavalsinavi speaker 0.7 add textview2 textview5",
		"Poojakimundu speaker 0.7 add textview2",
		"Poojavisistatha speaker1 0.7 add textview2",
		"Pradakshinanamaskaram speaker 0.7 add pradakshina1 textview1 namaskaram2 textview2 torapooja3 textview3 textview4",
		"Prarthanpooja speaker1 0.7 add prarthana1 textview1 dyanam2 textview2 aavahanam3 textview3 aasanam4 textview4"
				+ " padyam5 textview5",
		"Prarthanpooja speaker2 0.7 add aarjyam6 textview6 aachamaniyam7 textview7 panchamruthaSnanam8 textview8"
				+ " suddodakam9 textview9 vasthrayugmam10 textview10",
		"Prarthanpooja speaker3 0.7 add aabharanam11 textview11 upaveetham12 textview12 akshtham13 textview13"
				+ " pushpapooja14 textview14",
		"Vayanam speaker1 0.7 add textview1 textview2 textview3",
		"Vayanam speaker2 0.7 add punahpooja4 textview5 textview6 textview7 textview8",
	};

	static Class<? extends Activity> screen(String speaker) throws ClassNotFoundException {
		return Class.forName("com.my.lakshmistotrani." + speaker.split(" ")[0] + "Activity").asSubclass(Activity.class);
	}

	static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	@Test
	public void eachSpeakerSpeaksItsTextsJoinedWithSpacesInTheCodesOrder() throws Exception {
		for (String speaker : SPEAKERS) {
			List<String> parts = Arrays.asList(speaker.split(" "));
			List<String> texts = parts.subList(4, parts.size());
			Activity activity = Screens.open(screen(speaker), "1", "5", "Interstitial");
			for (String text : texts) {
				((TextView) activity.findViewById(id(activity, text))).setText(text);
			}
			activity.findViewById(id(activity, parts.get(1))).performClick();

			ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
			assertEquals(speaker, String.join(" ", texts), tts.getLastSpokenText());
		}
	}
}
