// Stand-in for Google's ads SDK, which is not served: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	private MobileAds() {
	}

	/** There is no ad network to connect to, so nothing is set up. */
	public static void initialize(Context context) {
	}
}
