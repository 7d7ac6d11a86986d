/*
 * Starts the app through its launcher intent and checks the main list and the credit settings
 * written on start. launch looks the launcher activity up from the package manager and runs it
 * through setup, so the tests follow whichever class the manifest names.
 */
package com.my.lakshmistotrani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does from its launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The intent names the component only by class name, so the class is loaded by reflection
		// to build the activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void listsTheSixteenScreensAndOpensTheTappedOne() throws Exception {
		Activity main = launch();
		ListView list = main.findViewById(R.id.listview1);
		assertEquals(16, list.getAdapter().getCount());
		for (int row = 0; row < 16; row++) {
			Class<? extends Activity> screen = Screens.ALL.get(row);
			// Each label is the class name without "Activity", e.g. AachamanamActivity is listed
			// as "Aachamanam".
			assertEquals(screen.getSimpleName().replace("Activity", ""), list.getAdapter().getItem(row));
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// start caused by its own click.
			list.performItemClick(null, row, row);
			assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void writesTheCreditSettingsOnAFreshInstallAndKeepsStoredOnes() throws Exception {
		launch();
		assertEquals("0", Screens.userCredits());
		assertEquals("5", Screens.appData().getString("AllotCredits", null));
		assertEquals("Interstitial", Screens.appData().getString("CoinsAdType", null));

		// Clearing every key but UserCredits shows that a stored value is kept while missing ones
		// are written again.
		Screens.appData().edit().clear().putString("UserCredits", "4").commit();
		launch();
		assertEquals("4", Screens.userCredits());
		assertEquals("5", Screens.appData().getString("AllotCredits", null));
	}
}
