/*
 * Checks the speaker buttons: what a tap reads and how, how buttons hide and reappear around
 * speech, and what back does to the engine. SPEAKERS drives all three tests; each entry splits on
 * spaces into screen, button id, rate, queue mode and the ids it reads. The helpers turn an entry
 * into its activity class, resource ids and buttons. The SpeakingTextToSpeech shadow answers
 * isSpeaking and keeps the rate, so the engine's state can be asserted.
 */
package com.my.lakshmistotrani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

/** Jobs 6 to 8: read aloud, the speakers' reset, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTextToSpeech.class)
public class ReadAloudTest {

	/** Each speaker: its screen, the rate and queue mode that it sets, and the text views it reads, in order; as the layouts ship, each shows its own id. */
	private static final String[] SPEAKERS = {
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

	/**
	 * The first word plus "Activity" names the class, e.g. "Aachamanam" gives AachamanamActivity;
	 * an unknown name fails with the entry as message.
	 */
	private static Class<? extends Activity> screen(String speaker) {
		try {
			return Class.forName("com.my.lakshmistotrani." + speaker.split(" ")[0] + "Activity").asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(speaker, e);
		}
	}

	/**
	 * getIdentifier returns 0 for a name with no matching id resource.
	 */
	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** The speaker buttons of a screen, in the order of SPEAKERS. */
	private static List<ImageView> speakers(Activity activity) {
		List<ImageView> buttons = new ArrayList<>();
		for (String speaker : SPEAKERS) {
			if (screen(speaker) == activity.getClass()) {
				// Table order is kept, so index 0 is the screen's first listed speaker, the one
				// the other tests tap.
				buttons.add(activity.findViewById(id(activity, speaker.split(" ")[1])));
			}
		}
		return buttons;
	}

	/** The screens with a speaker, each once. */
	private static Set<Class<? extends Activity>> screensWithSpeakers() {
		// The LinkedHashSet drops screens repeated by several speaker entries while keeping table
		// order.
		Set<Class<? extends Activity>> screens = new LinkedHashSet<>();
		for (String speaker : SPEAKERS) {
			screens.add(screen(speaker));
		}
		return screens;
	}

	/**
	 * Read right after a screen opens, so it gives the engine made most recently, that screen's.
	 */
	private static SpeakingTextToSpeech lastEngine() {
		return Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	private static int icon(ImageView button) {
		// The drawable resource the image was created from tells the mute icon from the volume
		// one.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachSpeakerReadsItsTextsAndHidesTheOthersUntilATapWhileSpeakingStops() {
		for (String speaker : SPEAKERS) {
			List<String> parts = Arrays.asList(speaker.split(" "));
			// Words from index 4 on are text ids, so the spoken text must be them joined by
			// spaces, e.g. "textview14 textview15" for Aachamanam speaker2.
			List<String> texts = parts.subList(4, parts.size());
			Activity activity = Screens.open(screen(speaker), "1", "Interstitial");
			ImageView button = activity.findViewById(id(activity, parts.get(1)));
			List<ImageView> others = speakers(activity);
			others.remove(button);
			// The other buttons are forced visible first, so that the tap's hiding of them can be
			// seen.
			for (ImageView other : others) {
				other.setVisibility(View.VISIBLE);
			}
			SpeakingTextToSpeech engine = lastEngine();

			button.performClick();
			assertEquals(speaker, String.join(" ", texts), engine.getLastSpokenText());
			// The fourth word picks the mode: "add" expects QUEUE_ADD, any other word QUEUE_FLUSH.
			assertEquals(speaker, parts.get(3).equals("add") ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
			assertEquals(speaker, Float.parseFloat(parts.get(2)), engine.speechRate, 0.001f);
			assertEquals(speaker, R.drawable.mute, icon(button));
			for (ImageView other : others) {
				assertEquals(speaker, View.INVISIBLE, other.getVisibility());
			}

			// A second tap on the same button must stop the engine, restore the volume icon and
			// show the others again.
			button.performClick();
			assertTrue(speaker, engine.isStopped());
			assertEquals(speaker, R.drawable.volume, icon(button));
			for (ImageView other : others) {
				assertEquals(speaker, View.VISIBLE, other.getVisibility());
			}
		}
	}

	@Test
	public void speakersStartHiddenAndShowFromTheFirstTickWhileNothingSpeaks() throws Exception {
		List<ImageView> idle = new ArrayList<>();
		List<ImageView> speaking = new ArrayList<>();
		for (Class<? extends Activity> screen : screensWithSpeakers()) {
			// Each speaker must start invisible; it gets the mute icon so the tick's switch back
			// to volume can be seen.
			for (ImageView button : speakers(Screens.open(screen, "1", "Interstitial"))) {
				assertEquals(screen.getSimpleName(), View.INVISIBLE, button.getVisibility());
				button.setImageResource(R.drawable.mute);
				idle.add(button);
			}
			// A second opening of the same screen has a speaker tapped, so all its buttons, the
			// tapped one too, must stay hidden while it speaks.
			List<ImageView> buttons = speakers(Screens.open(screen, "1", "Interstitial"));
			buttons.get(0).performClick();
			speaking.addAll(buttons);
		}
		// The first tick comes 2 s after opening, then one every 500 ms.
		Thread.sleep(2600);
		// The timers run on real time, hence the sleep; idling then runs any work they handed to
		// the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		for (ImageView button : idle) {
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(R.drawable.volume, icon(button));
		}
		for (ImageView button : speaking) {
			assertEquals(View.INVISIBLE, button.getVisibility());
		}
	}

	@Test
	public void backStopsSpeechShutsTheEngineDownAndClosesTheScreen() throws Exception {
		for (Class<? extends Activity> screen : screensWithSpeakers()) {
			// Each screen is tried mid-speech and idle, since back is expected to treat the engine
			// differently in the two.
			for (boolean whileSpeaking : new boolean[] {true, false}) {
				String name = screen.getSimpleName() + (whileSpeaking ? " speaking" : " idle");
				Activity activity = Screens.open(screen, "1", "Interstitial");
				SpeakingTextToSpeech engine = lastEngine();
				if (whileSpeaking) {
					speakers(activity).get(0).performClick();
				}
				activity.onBackPressed();
				// Shutdown is expected only when back comes during speech; stopped is expected in
				// both cases.
				assertEquals(name, whileSpeaking, engine.isShutdown());
				assertTrue(name, engine.isStopped());
				assertTrue(name, activity.isFinishing());
				// The reset task is read by reflection from the field named timer;
				// KanakadharastotramActivity is left out of this check.
				if (screen != KanakadharastotramActivity.class) {
					Field timer = screen.getDeclaredField("timer");
					timer.setAccessible(true);
					// A task that is already cancelled answers false.
					assertFalse(name + " cancels the reset task", ((TimerTask) timer.get(activity)).cancel());
				}
			}
		}
	}
}
