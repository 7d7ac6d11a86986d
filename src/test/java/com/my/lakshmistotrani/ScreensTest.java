/*
 * Opens every screen with one credit and checks what it builds and spends, then drives every
 * screen to destroyed and checks what it releases. The LoadedAdViews shadow takes over loadAd and
 * destroy of AdView and records the banners in two static sets, which the tests match against the
 * screens' own fields found by reflection. LOADED is cleared before each screen; DESTROYED is only
 * added to, so it grows across screens.
 */
package com.my.lakshmistotrani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The ads package must be instrumented for the AdView shadow to replace its methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.LoadedAdViews.class, instrumentedPackages = "com.google.android.gms.ads")
public class ScreensTest {

	/** Notes each banner that is asked to load, and each that is destroyed. */
	@Implements(AdView.class)
	public static class LoadedAdViews extends ShadowView {
		static final Set<AdView> LOADED = new HashSet<>();
		static final Set<AdView> DESTROYED = new HashSet<>();

		@RealObject
		private AdView adView;

		@Implementation
		protected void loadAd(AdRequest request) {
			LOADED.add(adView);
		}

		@Implementation
		protected void destroy() {
			DESTROYED.add(adView);
		}
	}

	@Test
	public void eachScreenShowsItsViewsLoadsItsBannersAndSpendsOneCredit() throws Exception {
		for (Class<? extends Activity> screen : Screens.ALL) {
			LoadedAdViews.LOADED.clear();
			Activity activity = Screens.open(screen, "1", "Interstitial");
			String name = screen.getSimpleName().replace("Activity", "");
			// Every View field the screen declares must be set and attached, and each text
			// non-empty, so an unbound or detached field fails here.
			for (Field field : screen.getDeclaredFields()) {
				if (View.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					View view = (View) field.get(activity);
					assertNotNull(name + "." + field.getName(), view);
					assertTrue(name + "." + field.getName(), view.isAttachedToWindow());
					if (view instanceof TextView) {
						assertFalse(name + "." + field.getName() + " is empty", ((TextView) view).getText().toString().isEmpty());
					}
					if (view instanceof AdView) {
						// LOADED was cleared for this screen, so only banners loaded during this
						// opening count.
						assertTrue(name + "." + field.getName() + " loads", LoadedAdViews.LOADED.contains(view));
					}
				}
			}
			assertEquals(name, ((TextView) activity.findViewById(R.id.title)).getText().toString());
			// Opening with "1" must leave "0": one credit spent per opening.
			assertEquals(name, "0", Screens.userCredits());
		}
	}

	@Test
	public void eachScreenReleasesItsEngineTimerAndBannersWhenDestroyed() throws Exception {
		for (Class<? extends Activity> screen : Screens.ALL) {
			String name = screen.getSimpleName().replace("Activity", "");
			// After setup the screen is paused, stopped and destroyed, as Android does when it is
			// closed.
			Activity activity = Screens.start(screen, "1", "Interstitial").pause().stop().destroy().get();
			TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
			assertTrue(name + " shuts its engine down", shadowOf(engine).isShutdown());
			Field timer = screen.getDeclaredField("_timer");
			timer.setAccessible(true);
			try {
				((Timer) timer.get(activity)).schedule(new TimerTask() {
					@Override
					public void run() {
					}
				}, 0);
				fail(name + " cancels its timer");
			} catch (IllegalStateException cancelled) {
			}
			for (Field field : screen.getDeclaredFields()) {
				// An exact type match here, unlike the isAssignableFrom check above, so only
				// fields declared as AdView are checked.
				if (field.getType() == AdView.class) {
					field.setAccessible(true);
					assertTrue(name + "." + field.getName() + " is destroyed", LoadedAdViews.DESTROYED.contains(field.get(activity)));
				}
			}
		}
	}
}
