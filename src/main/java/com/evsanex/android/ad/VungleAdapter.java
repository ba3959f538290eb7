/*
 * Wraps Vungle video ads for the Unity activity. The constructor initialises the shared VunglePub
 * with the app ID, attaches one listener, and prepares an incentivised, sound-on config that
 * showVideo passes on every play. Only onVideoView acts, calling AdManager.Share().watchedVideo()
 * when a view completes; the other events are ignored.
 */
package com.evsanex.android.ad;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAdapter 
{	
	final VunglePub vunglePub = VunglePub.getInstance();	
	final AdConfig overrideConfig = new AdConfig();
	
	private final EventListener vungleListener = new EventListener()
	{
        @Override
        public void onAdEnd(final boolean wasSuccessfulView)
        {
        	
        }
            
        @Override
        public void onAdStart()
        {
              
        }
            
        @Override
        public void onVideoView( final boolean isCompletedView, int watchedMillis, int videoDurationMillis)
        {
        	// Partial views trigger nothing, whatever watchedMillis reports.
        	if(isCompletedView)
        	{
        		AdManager.Share().watchedVideo();
        	}
        }
            
        @Override
        public void onAdPlayableChanged(final boolean isAdPlayable)
        { 
        }
            
        @Override
        public void onAdUnavailable(String reason)
        { 
        }
            
    };	
	
	public VungleAdapter(String appID)
	{
		
        this.vunglePub.init(UnityPlayer.currentActivity, appID);
        this.vunglePub.setEventListeners(vungleListener);

        this.overrideConfig.setIncentivized(true);
        this.overrideConfig.setSoundEnabled(true);
	}

	
	/**
	 * These pass activity pause and resume through to the SDK; the adapter never calls them
	 * itself.
	 */
	public void onPause()
	{
		this.vunglePub.onPause();
	}
	
	public void onResume()
	{
		this.vunglePub.onResume();
	}
	
	public void showVideo()
	{
		this.vunglePub.playAd(this.overrideConfig);
	}
    
    public boolean isVideoAvailable()
    {
        return this.vunglePub.isAdPlayable();
    }

}
