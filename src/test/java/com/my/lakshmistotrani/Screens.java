package com.my.lakshmistotrani;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The 16 screens, and how the tests open them with the credit settings that they read. */
final class Screens {

	static final List<Class<? extends Activity>> ALL = Arrays.asList(
			AachamanamActivity.class,
			AdhangapoojaActivity.class,
			AshtottarasatanamastotramActivity.class,
			AstalakshmistotramActivity.class,
			AstottharasatanamavaliActivity.class,
			DoopamdeepamActivity.class,
			KalasapoojaActivity.class,
			KanakadharastotramActivity.class,
			MahishasuramardhinistotramActivity.class,
			PoojakikavalsinaviActivity.class,
			PoojakimunduActivity.class,
			PoojavisistathaActivity.class,
			PradakshinanamaskaramActivity.class,
			PrarthanpoojaActivity.class,
			VasviashtottaramActivity.class,
			VayanamActivity.class);

	/** The screens that read CoinsAdType and can show a rewarded ad. */
	static final List<Class<? extends Activity>> WITH_AD_TYPE = Arrays.asList(
			AachamanamActivity.class,
			AstottharasatanamavaliActivity.class,
			KanakadharastotramActivity.class,
			MahishasuramardhinistotramActivity.class,
			PrarthanpoojaActivity.class,
			VasviashtottaramActivity.class);

	private Screens() {
	}

	static SharedPreferences appData() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppData", Context.MODE_PRIVATE);
	}

	/**
	 * Stores the credits, AllotCredits "5" and the CoinsAdType, where one is given, and opens the
	 * screen as Android would.
	 */
	static <T extends Activity> T open(Class<T> screen, String userCredits, String coinsAdType) {
		return start(screen, userCredits, coinsAdType).get();
	}

	/** As open, but hands back the controller that drives the screen through its lifecycle. */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, String userCredits, String coinsAdType) {
		SharedPreferences.Editor editor = appData().edit().clear();
		editor.putString("UserCredits", userCredits).putString("AllotCredits", "5");
		if (coinsAdType != null) editor.putString("CoinsAdType", coinsAdType);
		editor.commit();
		return Robolectric.buildActivity(screen).setup();
	}

	static String userCredits() {
		return appData().getString("UserCredits", null);
	}
}
