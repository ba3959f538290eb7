/*
 * Sets up the Chartboost SDK for a Unity host activity and handles one interstitial at the "Home
 * Screen" location. Consent is applied before the SDK starts. Automatic caching is off, so ads are
 * cached only through LoadFullScreenAd, and a delegate sets isLoaded when caching finishes.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

public  class ChartboostAdapter
{
	Activity currentActivity(){
		return UnityPlayer.currentActivity;
	}
	/**
	 * Set by the delegate once an interstitial is cached, and cleared when one is shown or a new
	 * cache is requested.
	 */
	private boolean isLoaded=false;
	
	public ChartboostAdapter(String appId,String appSignature,String frameworkVersion)
	{
		
		UpdatePrivacy();
		Chartboost.startWithAppId(currentActivity(), appId, appSignature);
		Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, frameworkVersion);
		Chartboost.setAutoCacheAds(false);
        Chartboost.onStart(currentActivity());
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public void didCacheInterstitial(String location) {
               	isLoaded=true;
               	DebugLog.print("Chartboost available");
            }
        });

	}

	public void UpdatePrivacy()
	{
		// Non-EU users are always marked as consenting to behavioral data use.
		if(ConsentManager.Share().IsUserEU()){
			if(ConsentManager.Share().IsPersonalizedAd()) {
				DebugLog.print("Chartboost use personalized ad");
				Chartboost.setPIDataUseConsent(currentActivity(), Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
			}else{
				DebugLog.print("Chartboost use non-personalized ad");
				Chartboost.setPIDataUseConsent(currentActivity(), Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
			}
		}else{
			Chartboost.setPIDataUseConsent(currentActivity(), Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
		}

	}


	/**
	 * load FullScreen Ad
	 */
	public void LoadFullScreenAd() {

   	 // An interstitial that is already cached marks the ad available without requesting another.
   	 if(!Chartboost.hasInterstitial("Home Screen")){
   		 isLoaded=false;
   		 Chartboost.cacheInterstitial("Home Screen");
   	 }
   	 else
   		 isLoaded=true;

	}
	
	/**
	 * @return true if FullScreen Ad available
	 */
	public boolean isFullScreenAdAvailable() {
		return isLoaded;
	}
	
	public void showFullScreenAd() {
    	// Checks the SDK itself rather than isLoaded, so a cached ad is shown even when the flag
    	// is stale.
    	if(Chartboost.hasInterstitial("Home Screen")){
    		isLoaded=false;
    		Chartboost.showInterstitial("Home Screen");
    		DebugLog.print("Chartboost Ad Show");
    	}
	}
}
