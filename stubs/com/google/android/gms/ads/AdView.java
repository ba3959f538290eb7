// Stand-in for Google Mobile Ads: a banner view; a load reports success to its listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null;
		AdListener.report(adListener, loaded);
	}

	public void destroy() {
		loaded = false;
		adListener = null;
	}

	/**
	 * Always names AdMobAdapter after a load, whereas the real SDK names whichever mediation
	 * adapter served the ad.
	 */
	public String getMediationAdapterClassName() {
		return loaded ? AdMobAdapter.class.getName() : null;
	}
}
