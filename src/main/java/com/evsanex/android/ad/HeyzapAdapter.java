/*
 * Wraps Heyzap interstitials for the single placement "EndGame". The constructor starts the SDK on
 * the Unity activity and fetches an ad. The load and show methods check availability first, so
 * they neither refetch a ready ad nor display a missing one.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class HeyzapAdapter 
{
	private String place;
	
	private Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	public HeyzapAdapter()
	{
		HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", getActivity(), 1);
		this.place = "EndGame";
		
		InterstitialAd.fetch(place);
	}
	
	public void LoadFullScreenAd()
	{
		if(!isFullScreenAdAvailable())
			InterstitialAd.fetch(place);
	}
	
	public boolean isFullScreenAdAvailable()
	{
		return InterstitialAd.isAvailable(this.place);	
	}
	
	public void showFullScreenAd()
	{
		if(isFullScreenAdAvailable())
			InterstitialAd.display(getActivity(), place);
		
	}		
}
