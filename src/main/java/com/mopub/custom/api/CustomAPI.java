/*
 * Holds static values; MoPubAdapter's constructor assigns customID before loading ads.
 */
package com.mopub.custom.api;

public class CustomAPI
{
	public static String customID;
	
    public static boolean isTabletSize = false;
}
