// Stand-in for the Chartboost SDK: keeps which locations have an interstitial cached and the data
// use consent it was given; a cache request succeeds at once, a show uses the cached ad up.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	public enum CBFramework { CBFrameworkUnity }

	public enum CBPIDataUseConsent { NO_BEHAVIORAL, YES_BEHAVIORAL }

	private static final Set<String> cachedInterstitials = new HashSet<String>();
	private static ChartboostDelegate delegate;
	private static CBPIDataUseConsent consent;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setFramework(CBFramework framework, String version) {
	}

	public static void setAutoCacheAds(boolean autoCache) {
	}

	public static void onStart(Activity activity) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void setPIDataUseConsent(Context context, CBPIDataUseConsent dataUseConsent) {
		consent = dataUseConsent;
	}

	public static CBPIDataUseConsent getPIDataUseConsent() {
		return consent;
	}

	public static boolean hasInterstitial(String location) {
		return cachedInterstitials.contains(location);
	}

	public static void cacheInterstitial(String location) {
		cachedInterstitials.add(location);
		if (delegate != null)
			delegate.didCacheInterstitial(location);
	}

	public static void showInterstitial(String location) {
		cachedInterstitials.remove(location);
	}
}
