// Stand-in for Google's ads SDK, which is not served: every load succeeds at once, with no ad
// network, and show puts up a plain dialog in place of the ad and reports the reward as earned,
// as for a user who watched it through.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

	private RewardedAd() {
	}

	/** Hands a new ad to the callback on the main thread. */
	public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdLoaded(new RewardedAd());
			}
		});
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		new AlertDialog.Builder(activity).setMessage("Rewarded ad").setPositiveButton("Close", null).show();
		listener.onUserEarnedReward(new RewardItem());
	}
}
