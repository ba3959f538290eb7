// Stand-in for Google Mobile Ads: the callbacks of a banner or interstitial load.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	// A load with an ad unit succeeds at once; one without fails.
	static void report(AdListener listener, boolean loaded) {
		if (listener == null)
			return;
		if (loaded)
			listener.onAdLoaded();
		else
			listener.onAdFailedToLoad(1);
	}
}
