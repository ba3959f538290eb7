/*
 * Wraps AdColony rewarded video for the Unity activity. The constructor configures the SDK with
 * the given app and zone IDs, registers a global reward listener, and builds one video ad for that
 * zone, which showVideo and isVideoAvailable then use. The ad's start and finish callbacks are
 * empty.
 */
package com.evsanex.android.ad;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.player.UnityPlayer;

public class AdColonyAdapter 
{
	AdColonyV4VCAd videoAd;
	
	public AdColonyAdapter(String appID, String zoneID)
	{
		AdColony.configure( UnityPlayer.currentActivity, "version:1.0,store:google", appID, zoneID);		
		
		AdColony.addV4VCListener( new AdColonyV4VCListener()
	    {
	        @Override
	        public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
	        {
	        	// Rewards without success are ignored, so only a successful reward reaches
	        	// AdManager.
	        	if(reward.success())
		     	{
		        	AdManager.Share().watchedVideo();
		        }
	        }   
	    });
		
		
		this.videoAd = new AdColonyV4VCAd(zoneID).withListener( new AdColonyAdListener()
	    {
			public void onAdColonyAdStarted(AdColonyAd ad)
			{
	        }
	
			public void onAdColonyAdAttemptFinished(AdColonyAd ad)
			{
	        }
	    });
	}
		
	public void showVideo()
	{
		this.videoAd.show();
	}
	
	public boolean isVideoAvailable()
	{
		return this.videoAd.isReady();
	}	
}
