/*
 * Places MoPub banners and interstitials over the Unity activity, choosing phone or tablet ad unit
 * IDs once in the constructor by whether a 728 dp ad fits the screen width. The interstitial is
 * built and loaded during construction. The banner is created lazily in a bottom-centred overlay
 * and torn down by removeBanner. Of its own listener callbacks, only onBannerLoaded acts.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mopub.custom.api.CustomAPI;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.unity3d.player.UnityPlayer;

public class MoPubAdapter implements MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener
{	
	boolean isTabletSize = false;
	/**
	 * Width in dp that the screen must reach, after conversion to pixels, to count as tablet size.
	 */
	int tabletWidth = 728;
	RelativeLayout mLayout;
	
	/**
	 * Ad unit IDs in fixed order: phone banner, tablet banner, phone interstitial, tablet
	 * interstitial; callers index it by isTabletSize.
	 */
	String[] data;
	
	MoPubInterstitial mFullscreen = null;
	
	MoPubView mBanner = null;
		
	public MoPubAdapter(String phoneBannerID, String tabletBannerID,
						String phoneFullscreenID, String tabletFullscreenID,
						String customID)
	{		
		if (canFit(tabletWidth))
			this.isTabletSize = true;
		else
			this.isTabletSize = false;
		
		data = new String[4];
		data[0] = phoneBannerID;
		data[1] = tabletBannerID;
		data[2] = phoneFullscreenID;
		data[3] = tabletFullscreenID;	
		// Assigned before the first interstitial load, which this constructor triggers next.
		CustomAPI.customID = customID;
		initialFullScreenAd();
	}
	
	Activity currentActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * Converts adSize from dp to pixels at the current density and compares it with the screen
	 * width. For example, at density 2.0, 728 dp is 1456 px, so a 1280 px wide screen returns
	 * false.
	 */
	protected boolean canFit(int adSize) 
	{
	    adSize = (int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP,
	                adSize,
	                currentActivity().getResources().getDisplayMetrics()
	    );
	    
	    DisplayMetrics metrics = currentActivity().getResources().getDisplayMetrics();
	    
	    return (metrics.widthPixels >= adSize);
	}
	
	public void showBannerAd()
	{
		// Guarding on null keeps repeated calls from stacking banners.
		if ( mBanner == null ) 
		{
			mBanner = new MoPubView(currentActivity());
            
			if (isTabletSize)
				mBanner.setAdUnitId(data[1]);
			else
				mBanner.setAdUnitId(data[0]);
            
			mBanner.setBannerAdListener(this);
            mBanner.loadAd();
            
            prepLayout(5); // bottom center            
            mLayout.addView( mBanner );
            currentActivity().addContentView (mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            mLayout.setVisibility( View.VISIBLE );
		}
	}
	
	/**
	 * Acts only while a banner exists. It keeps the hidden container for reuse and nulls mBanner
	 * so the next showBannerAd builds a fresh one.
	 */
	public void removeBanner()
	{
		if (mBanner != null && mLayout != null)
		{
			mLayout.removeAllViews();
			mLayout.setVisibility( View.GONE );
			mBanner.destroy();
			mBanner = null;
		}
	}
	
	void initialFullScreenAd()
	{
		if ( mFullscreen == null ) 
		{
			if (isTabletSize)
				mFullscreen = new MoPubInterstitial(currentActivity(), data[3]);
			else
				mFullscreen = new MoPubInterstitial(currentActivity(), data[2]);

			mFullscreen.setInterstitialAdListener(this);
			mFullscreen.load();
		}
	}
	
	/**
	 * Relies on the constructor having created mFullscreen, and reloads only when no ad is ready.
	 */
	public void loadFullScreenAd()
	{
		if (!mFullscreen.isReady())
			this.mFullscreen.load();
	}
	
	public void showFullScreenAd()
	{
		if (mFullscreen.isReady())
			this.mFullscreen.show();
	}	
	
	public boolean isFullScreenAdAvailable()
	{
		return this.mFullscreen.isReady();
	}
	
	/**
	 * Creates the container once. On later calls it detaches the container from its parent first,
	 * because Android rejects adding a view that already has a parent when addContentView runs
	 * again.
	 */
	private void prepLayout(int layout)
	{
		if ( this.mLayout == null ) 
		{
			this.mLayout = new RelativeLayout( currentActivity() );
		}
		else
		{
			FrameLayout parentView = (FrameLayout) this.mLayout.getParent();
			if ( parentView != null )
				parentView.removeView( this.mLayout );
		}

		// Codes outside 0 to 6 leave gravity at 0.
		int gravity = 0;
		switch( layout )
		{
			case 0: gravity = Gravity.LEFT  | Gravity.TOP; break;
			case 1: gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; break;
			case 2: gravity = Gravity.RIGHT | Gravity.TOP; break;
			case 3: gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL; break;
			case 4: gravity = Gravity.LEFT  | Gravity.BOTTOM; break;
			case 5: gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; break;
			case 6: gravity = Gravity.RIGHT | Gravity.BOTTOM; break;
		}
		
		 this.mLayout.setGravity(gravity);
	    }  
	
	private float getScreenDensity()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		currentActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		return displayMetrics.density;
	}
	
	/**
	 * Scales the reported ad size by display density, truncating on the cast; at density 1.33 a
	 * height of 50 becomes 66. The cast holds because the banner was added to the RelativeLayout.
	 */
	public void onBannerLoaded(MoPubView banner)
	{
		int newHeight = mBanner.getAdHeight();
		int newWidth = mBanner.getAdWidth();
		
		float ratio = getScreenDensity();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mBanner.getLayoutParams();
		params.width = (int) (newWidth * ratio);
		params.height = (int) (newHeight * ratio);
		this.mBanner.setLayoutParams(params);
	}
	
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode){}
	public void onBannerClicked(MoPubView banner){}
	public void onBannerExpanded(MoPubView banner){}
	
	public void onBannerCollapsed(MoPubView banner) {}
	  
	public void onInterstitialLoaded(MoPubInterstitial interstitial){}
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode){}
	public void onInterstitialShown(MoPubInterstitial interstitial){}
	public void onInterstitialClicked(MoPubInterstitial interstitial){}
	public void onInterstitialDismissed(MoPubInterstitial interstitial){}				     
}
