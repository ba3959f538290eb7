// Stand-in for Google Mobile Ads: a full-screen ad; a load succeeds at once, a show uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null;
		AdListener.report(adListener, loaded);
	}

	public void show() {
		loaded = false;
	}
}
