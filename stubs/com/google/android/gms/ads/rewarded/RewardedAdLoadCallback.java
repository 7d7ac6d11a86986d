// Stand-in for Google's ads SDK, which is not served: no ad network is reached.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

	public abstract void onAdLoaded(RewardedAd rewardedAd);

	public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
