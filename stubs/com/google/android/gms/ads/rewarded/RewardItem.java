// Stand-in for Google's ads SDK, which is not served: no ad network is reached.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
