package com.my.lakshmistotrani;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Robolectric's TextToSpeech shadow, which does not answer isSpeaking(): here the engine speaks
 * from a speak() until it is stopped or shut down. It also keeps the speech rate last set.
 */
@Implements(TextToSpeech.class)
public class SpeakingTextToSpeech extends ShadowTextToSpeech {

	float speechRate = 1;

	@Implementation
	protected boolean isSpeaking() {
		return getLastSpokenText() != null && !isStopped() && !isShutdown();
	}

	@Implementation
	protected int setSpeechRate(float rate) {
		speechRate = rate;
		return TextToSpeech.SUCCESS;
	}
}
