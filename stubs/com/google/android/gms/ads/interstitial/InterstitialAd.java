// Stand-in for Google's ads SDK, which is not served: every load succeeds at once, with no ad
// network, and show puts up a plain dialog in place of the ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

	private InterstitialAd() {
	}

	/** Hands a new ad to the callback on the main thread. */
	public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdLoaded(new InterstitialAd());
			}
		});
	}

	public void show(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("Interstitial ad").setPositiveButton("Close", null).show();
	}
}
