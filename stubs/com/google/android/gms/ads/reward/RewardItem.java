// Stand-in for Google Mobile Ads: the reward of a completed rewarded video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
