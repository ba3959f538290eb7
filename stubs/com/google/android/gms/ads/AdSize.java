// Stand-in for Google Mobile Ads: an ad's size, turned into pixels with the display density. Only
// the smart banner is used.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	/** Spans the screen width; 32, 50 or 90 dp high as the screen is up to 400, up to 720 or more dp high. */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

	public int getWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenHeight = metrics.heightPixels / metrics.density;
		int dp = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
		return Math.round(dp * metrics.density);
	}
}
