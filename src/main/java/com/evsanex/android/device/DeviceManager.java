package com.evsanex.android.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evsanex.android.ad.AdManager;
import com.unity3d.player.UnityPlayer;

public class DeviceManager {
	
	// True if Unity Main Initial
	boolean isInitial = false;
	
	String nameOfUnityGameObject;
	AdManager adManager = null;
	
    String[] parameterData;
    int dataCount;

	
	// Constructor Method
	public DeviceManager() 
	{
		DebugLog.print("Android Device Manager");
		parameterData = new String[10];
	}
	
	// Get Current Acticity
	private Activity currentActivity()
	{
		return UnityPlayer.currentActivity;
	}

	public void onPause() {}
	
	public void onDestroy() {}
	
	public void onResume() {}

	// Global debug and ad configuration
	public static void DebugEnable(boolean enable) {
		
		DebugLog.isDebugEnable = enable;
	}
	
	public static void EnableTestAd() {
		
		AdManager.testAdEnable = true;
	}
	
	public static void NoCPIAd() {
		
		AdManager.noCPIAd = true;
	}	
	
	public static DeviceManager Instance()
	{
		if(sharedDeviceManager == null)
		{
			sharedDeviceManager = new DeviceManager();
		}
		
		return sharedDeviceManager;
	}
	
	public void CallBackFunction( String methodName , String message ) 
	{
		// Needs SendGameObjectName to have been called first, or the target object name is null.
		UnityPlayer.UnitySendMessage(nameOfUnityGameObject, methodName , message);

	}
	
	public void SendGameObjectName( String name ) 
	{
		nameOfUnityGameObject = name;
	}
	
	public void PrintLog( String msg ) 
	{
		DebugLog.print(msg);
	}
		
	// Send parameter data to android library
	public void InitParamater(String data)
    {	
        // Holds at most 10 values; an eleventh call throws ArrayIndexOutOfBoundsException. Values
        // wait here until InitSetup hands them to the ad manager.
        parameterData[dataCount] = data;
        dataCount++;
    }

	// Source Code of Initial Setup 
	public void InitSetup()
    {	
		// Run MainThread PostExecute
        currentActivity().runOnUiThread(new Runnable() {
            public void run() {
				
				// adManager
				adManager = new AdManager(sharedDeviceManager);
					
                // Parameters are forwarded in the order they arrived, before InitialAdManager
                // runs.
                for(int i = 0; i < dataCount; i ++)
                {
					adManager.InitParamater(parameterData[i]);
                }	

				// Ad Init Setup
				adManager.InitialAdManager();
				adManager.SetupAdNetwork();
				
				// Set last, only after the ad manager has been built and set up.
				isInitial = true;
            }
        });   
	}

	public void OpenGameLinks( final int language ) 
	{

		final String url = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		currentActivity().startActivity(i);
	}
	
	// Facebook
	public void OpenFacebookLink() 
	{ 

		try {

			// Open FB App page.
			Uri uri = Uri.parse("fb://page/PAGE_ID");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			// startActivity throws ActivityNotFoundException when no installed app handles the fb
			// scheme, which sends control to the web fallback.
			currentActivity().startActivity(i);

		} catch (Exception e) {
			
			// Open WebSite page for FB.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleStudioPage"));
			currentActivity().startActivity(i);

		}

	}


	// Get Package Name 
	public String GetPackageName() 
	{
		return currentActivity().getPackageName();
	}	

	// BannerAd
	public void ShowBannerAd( final int type ) 
	{
		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				// adManager is null until the task posted by InitSetup has run, so every ad call
				// needs InitSetup first.
				adManager.showBannerAd();
			}
		});

	}
	
	public void RemoveBannerAd( final int type )
	{

		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				adManager.removeBannerAd();
			}
		});

	}

	// FullScreenAd
	public void ShowFullScreenAd( final int type ) 
	{
		
		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				
				if( adManager.isFullScreenAdAvailable() ) 
				{
					adManager.showFullScreenAd();
				}
				
			}
		});

	}

	public void LoadFullScreenAd( final int type ) 
	{
		
		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			public void run() {
				adManager.loadFullScreenAd();
			}
		});

	}

	public boolean IsFullScreenAdAvailable( final int type ) 
	{
		// Runs on the caller's thread, not the UI thread, so it can run before the posted setup
		// assigns adManager; until then no ad is available.
		return adManager != null && adManager.isFullScreenAdAvailable();
	}

	// VideoAd
	public void PlayVideoAd() 
	{
		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			public void run() {
				adManager.showVideo();
			}
		});
	}

	public boolean IsWatchedVideoAd() 
	{
		return AdManager.isWatchedVideo();
	}

	public void ClearWatchedVideoAdRecord() 
	{
		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			public void run() {
				adManager.clearWatchedVideoAdRecord();
			}
		});
	}


	// Language
	public void ChangeLanguage( final int index  )
	{
		// Run MainThread PostExecute
		currentActivity().runOnUiThread(new Runnable() {
			public void run() {
				adManager.changeLanguage( index );
			}
		});
	}

	public static DeviceManager sharedDeviceManager;
}
