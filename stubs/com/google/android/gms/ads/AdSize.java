// Stand-in for Google Mobile Ads: an ad's size in dp, turned into pixels with the display density.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	/** Spans the screen width; 32, 50 or 90 dp high as the screen is up to 400, up to 720 or more dp high. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return width == -1 ? metrics.widthPixels : Math.round(width * metrics.density);
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenHeight = metrics.heightPixels / metrics.density;
		int dp = height != -2 ? height : screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
		return Math.round(dp * metrics.density);
	}
}
