// Stand-in for Google's ads SDK, which is not served: no ad network is reached.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

	public abstract void onAdLoaded(InterstitialAd interstitialAd);

	public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
