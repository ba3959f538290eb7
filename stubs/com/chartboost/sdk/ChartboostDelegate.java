// Stand-in for the Chartboost SDK: the callbacks of its ads.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {}
}
