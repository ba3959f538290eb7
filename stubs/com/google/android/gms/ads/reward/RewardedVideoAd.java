// Stand-in for Google Mobile Ads: a rewarded video; a load succeeds at once, a show is watched to
// the end and uses it up.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		loaded = adUnitId != null;
		if (loaded)
			listener.onRewardedVideoAdLoaded();
		else
			listener.onRewardedVideoAdFailedToLoad(1);
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		listener.onRewarded(new RewardItem() {});
		listener.onRewardedVideoAdClosed();
	}
}
