// Stand-in for Google's ads SDK, which is not served: no ad network is reached.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

	public void onAdShowedFullScreenContent() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}
}
