/*
 * Checks how opening a screen changes the stored UserCredits and which ad dialog, if any, appears.
 * Every case goes through assertOpening, which stores the settings via Screens.open, runs the main
 * looper, then compares UserCredits and the dialogs shown since that opening began.
 */
package com.my.lakshmistotrani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What an opening does with the stored credits; one credit spent is in ScreensTest. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

	/** Opens the screen, lets the ad load, and checks the credits and the ad shown, if any. */
	private void assertOpening(Class<? extends Activity> screen, String userCredits, String coinsAdType, String creditsAfter, String adShown) {
		String name = screen.getSimpleName() + " " + userCredits + " " + coinsAdType;
		// Shown dialogs pile up across the openings of one test, so only those added after this
		// count are checked.
		int shownBefore = ShadowDialog.getShownDialogs().size();
		Screens.open(screen, userCredits, coinsAdType);
		// The ad load hands the ad over by a post to the main looper; idling runs that post, so
		// the show and any refill happen before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name, creditsAfter, Screens.userCredits());
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		if (adShown == null) {
			assertEquals(name, shownBefore, shown.size());
		} else {
			assertEquals(name, shownBefore + 1, shown.size());
			// The new dialog sits at index shownBefore, and its message names the kind of ad, e.g.
			// "Interstitial ad".
			assertEquals(name, adShown, shadowOf((AlertDialog) shown.get(shownBefore)).getMessage().toString());
		}
	}

	@Test
	public void atZeroAnInterstitialRefillsTheCreditsAndANegativeCountIsLeftAlone() {
		for (Class<? extends Activity> screen : Screens.ALL) {
			// With AllotCredits stored as 5, zero credits shows an interstitial and refills to
			// "5", while "-1" shows nothing and stays "-1".
			assertOpening(screen, "0", "Interstitial", "5", "Interstitial ad");
			assertOpening(screen, "-1", "Interstitial", "-1", null);
		}
	}

	@Test
	public void withCoinsAdTypeRewardedTheRewardRefillsTheCredits() {
		for (Class<? extends Activity> screen : Screens.WITH_AD_TYPE) {
			assertOpening(screen, "0", "Rewarded", "5", "Rewarded ad");
			assertOpening(screen, "3", "Rewarded", "2", null);
			assertOpening(screen, "-1", "Rewarded", "-1", null);
		}
	}

	@Test
	public void anyOtherCoinsAdTypeLoadsNoAdAndSpendsNothing() {
		for (Class<? extends Activity> screen : Screens.WITH_AD_TYPE) {
			// A null type leaves CoinsAdType unstored, and the lowercase value shows that the
			// match is case-sensitive.
			for (String coinsAdType : new String[] {null, "interstitial"}) {
				assertOpening(screen, "0", coinsAdType, "0", null);
				assertOpening(screen, "3", coinsAdType, "3", null);
			}
		}
	}
}
