/*
 * Wraps Google Mobile Ads for a Unity host activity, covering a banner, an interstitial and a
 * rewarded video, and builds the ad request they all share. The interstitial and rewarded flows
 * run in order: load, check availability, then show. Boolean flags are set by SDK callbacks and
 * cleared when an ad is shown. The banner lives in a PopupWindow anchored to the activity's root
 * view. Its position is recomputed from either a position code or dp offsets whenever the root
 * lays out again. Every request goes through makeRequest, which applies EU consent and test-mode
 * settings.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AdmobAdapter {
	
	/**
	 * When true, makeRequest registers a fixed test device on every request it builds.
	 */
	public boolean isTestMode=false;
	/**
	 * Receives watchedVideo after a rewarded video closes with a reward earned, and
	 * showVideoNotAvailable when play is requested with nothing loaded.
	 */
	public AdManager  adManager;
	private String bannerID;
	private String fullscreenID;
	private String rewardID;
	
	InterstitialAd mInterstitialAd;
	RewardedVideoAd mRewardedVideoAd;
	
    /**
     * Set by the interstitial onAdLoaded callback and cleared on show or on a new load request;
     * isFullScreenAdAvailable reports this flag, not the SDK's own loaded state.
     */
    boolean isFullscreenAdLoad;
    boolean isRewardAdLoad;
    /**
     * Set when the SDK grants a reward and read when the video closes, so a reward is reported
     * only if it was granted before closing.
     */
    boolean isViewComplete;
    
    private AdView mAdView;
    private PopupWindow mPopupWindow;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * Guards both banner listeners so that a load or layout event arriving after hiddenBanner
     * cannot show or move the popup.
     */
    private boolean mHidden;
    /**
     * -1 means place the banner by mHorizontalOffset and mVerticalOffset in dp; any other value is
     * handed to PluginUtils to derive the offsets.
     */
    private int mPositionCode;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    
    public AdmobAdapter(AdManager adManager,String appID, String bannerID,String fullScreenID,String rewardID, boolean test) {
    	this.adManager=adManager;
    	this.isTestMode=test;
    	this.bannerID=bannerID;
    	this.fullscreenID=fullScreenID;
    	this.rewardID=rewardID;
    	
        MobileAds.initialize(currentActivity(), appID);
    }
    
    private Activity currentActivity(){
    	return UnityPlayer.currentActivity;
    }
    
    /**
     * show banner with default position
     */
    public void showBanner() {
    	// A second call while a banner exists does nothing, so repeated calls never stack banners;
    	// the popup appears later, from the onAdLoaded listener.
    	if(mAdView ==null) {
	    	// Uses position code 1 with zero offsets.
	    	CreateBanner(bannerID, AdSize.SMART_BANNER, 1);
	        mAdView.loadAd(makeRequest());
    	}
    }
    
    /**
     * hide banner
     */
    public void hiddenBanner() {
    	if (mAdView == null) return;
		
        // Set first so that the banner's listeners ignore any callback that still arrives.
        mHidden = true;
        
		mAdView.destroy();
		mPopupWindow.dismiss();
		// Must be removed here because createAdView adds a new listener for each banner; old
		// listeners would otherwise keep firing on every layout.
		currentActivity().getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(mLayoutChangeListener);
		
		ViewParent parent = mAdView.getParent();
		if (parent != null && parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(mAdView);
		
		// Clearing the field is what lets the next showBanner build a fresh banner.
		mAdView = null;
    }
    
    /**
     * show FullScreen Ad
     */
    public void showFullScreenAd() {
    	if(isFullscreenAdLoad){
    		// Cleared before showing so availability reads false until loadFullScreenAd runs again
    		// and the next ad loads; when no ad is loaded, this call does nothing.
    		isFullscreenAdLoad=false;
    		DebugLog.print("Show Admob fullscreen");
    		mInterstitialAd.show();

    	}
    }
    
    /**
     * load FullScreen Ad
     */
    public void loadFullScreenAd() {
		// The interstitial and its listener are built once and reused for later loads.
		if(mInterstitialAd==null){
	    	 mInterstitialAd = new InterstitialAd(currentActivity());
	         mInterstitialAd.setAdUnitId(fullscreenID);
	         mInterstitialAd.setAdListener(new AdListener() {
	             @Override
	             public void onAdLoaded() {
	            	 isFullscreenAdLoad=true;
	            	 DebugLog.print("Admob Fullscreen Loaded");
	             }

	             @Override
	             public void onAdFailedToLoad(int errorCode) {
	            	 // The flag stays false, so the ad remains unavailable until another load
	            	 // succeeds.
	            	 DebugLog.print("Admob Fullscreen not load");
	             }
	         });
		}
		// Skips the request when an ad is already waiting; otherwise marks the ad unavailable
		// until onAdLoaded fires.
		if(!mInterstitialAd.isLoaded()){
			isFullscreenAdLoad=false;
			mInterstitialAd.loadAd(makeRequest());
		}
    }
    
    /**
     * @return true if FullScreen Ad available
     */
    public boolean isFullScreenAdAvailable() {
    	return isFullscreenAdLoad;
    }
    
    /**
     * load reward Video Ad
     */
    public void loadRewardAd() {
    	// As with the interstitial, the shared instance and its listener are set up only once.
    	if(mRewardedVideoAd ==null){
    		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(currentActivity());
    		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
               	 	isRewardAdLoad=true;
               	 	DebugLog.print("Admob reward available");
                }

				@Override
				public void onRewarded(RewardItem reward) {
					isViewComplete =true;
				}

				@Override
				public void onRewardedVideoAdClosed() {
					// Closing without a reward callback leaves isViewComplete false, so no reward
					// is reported.
					if(isViewComplete)
						adManager.watchedVideo();
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					DebugLog.print("Admob reward fail to load");
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {

				}

				@Override
				public void onRewardedVideoAdOpened() {

				}

				@Override
				public void onRewardedVideoCompleted() {

				}

				@Override
				public void onRewardedVideoStarted() {
				}
            });
        }
        if(!mRewardedVideoAd.isLoaded()){
			isRewardAdLoad=false;
			mRewardedVideoAd.loadAd(rewardID, makeRequest());
		}
    }
    
    /**
     * @return true if reward video available
     */
    public boolean isRewardAdAvailable() {
    	
    	return isRewardAdLoad;
    }
    
    /**
     * play reward Video Ad
     */
    public void playRewardVideo() {
    	// Both checks are needed: the flag stays false until loadRewardAd's callback fires, and
    	// its short-circuit also keeps a null mRewardedVideoAd from being touched if loadRewardAd
    	// was never called.
    	if(isRewardAdLoad && mRewardedVideoAd.isLoaded()){
    		isRewardAdLoad=false;  	
    		// Reset so that a reward from an earlier video cannot count for this one.
    		isViewComplete=false;
    		DebugLog.print("Play Admob reward");
    		mRewardedVideoAd.show();
    	}
    	else
    		adManager.showVideoNotAvailable();
    }



     AdRequest makeRequest() {
		 AdRequest adRequest;
    	 // Four request shapes result: EU users without personalized consent get the npa extra set
    	 // to "1", which asks for non-personalized ads, and in either branch the test device is
    	 // added only in test mode.
    	 if (ConsentManager.Share().IsUserEU() &&  !ConsentManager.Share().IsPersonalizedAd()) {
    		 DebugLog.print("Admob use non-personalized ad");
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			if (isTestMode) {
				DebugLog.print("Use Admob test device");
				adRequest = new AdRequest.Builder().addTestDevice("EEF04780DFACD96061AFB449DABDF7BD")
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			}
			else
				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
		}
    	else{
			// Non-EU users and EU users who consented both get a plain request.
			if(ConsentManager.Share().IsUserEU())
				DebugLog.print("Admob use personalized ad");
			 if (isTestMode) {
		    		 DebugLog.print("Use Admob test device");
		    		 adRequest = new AdRequest.Builder()
		    		 		.addTestDevice("EEF04780DFACD96061AFB449DABDF7BD")
		    		 		.build();
		    	}
		    	else
			adRequest = new AdRequest.Builder()
					.build();
		}
    	 return adRequest;
     }





	/**
	 * Position-code form; the offsets are zeroed because getPositionInPixels ignores them unless
	 * the code is -1.
	 */
	void CreateBanner(String adUnitId, AdSize adSize, int positionCode) {
		createAdView(adUnitId, adSize);
		createPopupWindow();

		mPositionCode = positionCode;
		mHorizontalOffset = 0;
		mVerticalOffset = 0;

		mHidden = false;
	}

	/**
	 * Offset form; the -1 code makes getPositionInPixels use these dp offsets.
	 */
	void CreateBanner(String adUnitId, AdSize adSize, int horizontalOffset, int verticalOffset) {
		createAdView(adUnitId, adSize);
		createPopupWindow();

		mPositionCode = -1;
		mHorizontalOffset = horizontalOffset;
		mVerticalOffset = verticalOffset;

		mHidden = false;
	}

	private void createAdView(String adUnitId, AdSize adSize) {
		mAdView = new AdView(currentActivity());
		mAdView.setBackgroundColor(Color.TRANSPARENT);
		mAdView.setAdUnitId(adUnitId);
		mAdView.setAdSize(adSize);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shows the popup only on the first load: refreshes of a visible banner, and loads
				// after hiding, leave the popup alone.
				if (!mPopupWindow.isShowing() && !mHidden) {
					DebugLog.print("Admob banner show");
					showPopUpWindow();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				DebugLog.print("Admob banner fail to load");
			}
		});

		// Keeps a visible banner in place when the root view's size changes, for example on
		// rotation.
		mLayoutChangeListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (mPopupWindow.isShowing() && !mHidden)
					updatePosition();
			}
		};
		currentActivity().getWindow().getDecorView().getRootView().addOnLayoutChangeListener(mLayoutChangeListener);
	}

	private void createPopupWindow() {
		// A smart banner spans the full width; other sizes use their own pixel width.
		int width = mAdView.getAdSize().equals(AdSize.SMART_BANNER) ? ViewGroup.LayoutParams.MATCH_PARENT : mAdView.getAdSize().getWidthInPixels(currentActivity());
		int height = mAdView.getAdSize().getHeightInPixels(currentActivity());

		mPopupWindow = new PopupWindow(mAdView, width, height);

		//copy the activity window flags to the popup content view
		int systemUiVisibilityFlags = currentActivity().getWindow().getAttributes().flags;
		mPopupWindow.getContentView().setSystemUiVisibility(systemUiVisibilityFlags);

		PluginUtils.setPopUpWindowLayoutType(mPopupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
	}

	private void showPopUpWindow() {
		View rootView = currentActivity().getWindow().getDecorView().getRootView();
		Point position = getPositionInPixels(rootView);
		// The popup is anchored to the root view, so the offsets from getPositionInPixels are
		// measured from the root's bottom-left corner.
		mPopupWindow.showAsDropDown(rootView, position.x, position.y);
	}

	float getHeightInPixels() {
		float height = -1;

		// Reads the size on the UI thread and blocks the caller until it is ready; when called on
		// the UI thread itself, runOnUiThread runs the task at once, so get does not wait.
		FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return mAdView.getAdSize().getHeightInPixels(currentActivity());
			}
		});

		currentActivity().runOnUiThread(task);

		// Returns -1 if the wait is interrupted or the size lookup throws.
		try {
			height = task.get();
		} catch (InterruptedException iex) {
			Log.e("AdsUnity", String.format("Failed to get ad view height: %s", iex.getLocalizedMessage()));
		} catch (ExecutionException eex) {
			Log.e("AdsUnity", String.format("Failed to get ad view height: %s", eex.getLocalizedMessage()));
		}

		return height;
	}

	float getWidthInPixels() {
		float width = -1;

		// Same UI-thread pattern as getHeightInPixels, returning -1 on failure.
		FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return mAdView.getAdSize().getWidthInPixels(currentActivity());
			}
		});

		currentActivity().runOnUiThread(task);

		try {
			width = task.get();
		} catch (InterruptedException iex) {
			Log.e("AdsUnity", String.format("Failed to get ad view width: %s", iex.getLocalizedMessage()));
		} catch (ExecutionException eex) {
			Log.e("AdsUnity", String.format("Failed to get ad view width: %s", eex.getLocalizedMessage()));
		}

		return width;
	}

	void setPosition(int adPosition) {
		// Runs on the UI thread because it touches the popup; the new position is applied now only
		// if the popup is showing, and otherwise is used when the ad first loads.
		currentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPositionCode = adPosition;
				updatePosition();
			}
		});
	}

	void setPosition(int x, int y) {
		currentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPositionCode = -1;
				mHorizontalOffset = x;
				mVerticalOffset = y;
				updatePosition();
			}
		});
	}

	private void updatePosition() {
		// Nothing happens when no popup exists or it is not on screen.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			View rootView = currentActivity().getWindow().getDecorView().getRootView();
			Point position = getPositionInPixels(rootView);
			mPopupWindow.update(rootView, position.x, position.y, mPopupWindow.getWidth(), mPopupWindow.getHeight());
		}
	}

	private Point getPositionInPixels(View rootView) {
		if (mPositionCode == -1) {
			int x = (int) PluginUtils.convertDpToPixel(mHorizontalOffset);
			// showAsDropDown offsets start at the anchor's bottom, so subtracting the root height
			// moves the origin to the top: with a root 1920 px high and a converted offset of 100
			// px, y is -1820 and the banner's top sits 100 px below the root's top.
			int y = (int)PluginUtils.convertDpToPixel(mVerticalOffset) - rootView.getHeight();
			return new Point(x, y);
		}

		// The ad's pixel size and the root's size let PluginUtils turn the position code into
		// offsets.
		int adWidth = mAdView.getAdSize().getWidthInPixels(currentActivity());
		int adHeight = mAdView.getAdSize().getHeightInPixels(currentActivity());

		int x = PluginUtils.getHorizontalOffsetForPositionCode(mPositionCode, adWidth, rootView.getWidth());
		int y = PluginUtils.getVerticalOffsetForPositionCode(mPositionCode, adHeight, rootView.getHeight());

		return new Point(x, y);
	}

	/**
	 * Returns null when no banner exists, including after hiddenBanner.
	 */
	public String getMediationAdapterClassName () {
		if (mAdView != null) {
			return mAdView.getMediationAdapterClassName();
		}
		else {
			return null;
		}
	}
}
