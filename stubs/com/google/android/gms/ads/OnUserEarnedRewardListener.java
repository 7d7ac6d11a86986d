// Stand-in for Google's ads SDK, which is not served: no ad network is reached.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

	void onUserEarnedReward(RewardItem rewardItem);
}
