/*
 * Coordinates full-screen, rewarded-video and banner ads for the Unity player's current activity
 * by delegating to an AdmobAdapter and a ChartboostAdapter. Calls must follow an order: the
 * constructor registers the shared instance, InitParamater fills the network parameters,
 * InitialAdManager seeds the random source and loads the saved language, and SetupAdNetwork builds
 * both adapters. Full-screen ads must be loaded before isFullScreenAdAvailable can report true. A
 * static flag records a finished rewarded video until clearWatchedVideoAdRecord resets it and
 * requests the next one.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evsanex.android.device.DebugLog;
import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class AdManager {
   /**
    * Static, so the flag can be read through the static isWatchedVideo without an instance
    * reference.
    */
   private static boolean isWatchedVideo;
   public static boolean noCPIAd;
   public static boolean testAdEnable = false;
   private AdmobAdapter admob;
   private ChartboostAdapter chartboost;
   /**
    * Set by loadFullScreenAd and cleared after a show, so availability reads false after one show
    * until the next load, even if an adapter still holds a ready ad.
    */
   private boolean canShowFullScreenAd = false;
   private DeviceManager callBackDevice;
   private int currentLanguage;
   private int dataCount;
   private Random random;
   private String[] parameterData;
   private static AdManager _share = null;

   Activity currentActivity() {
      return UnityPlayer.currentActivity;
   }

   public void PrintLog(final String log) {
      this.callBackDevice.PrintLog(log);
   }

   public AdManager(DeviceManager deviceManager) {
      DebugLog.print("AdManager Created");
      this.callBackDevice = deviceManager;
      this.parameterData = new String[10];
      this.dataCount = 0;
      // A later construction replaces the instance that Share returns, and Share returns null
      // before any construction.
      _share = this;
   }

   public static AdManager Share() {
      return _share;
   }

   public void InitParamater(String data) {
      // Slots fill in call order. SetupAdNetwork reads slots 0–3 for AdMob and 4–6 for Chartboost,
      // so at least seven calls must come first, and an eleventh call throws
      // ArrayIndexOutOfBoundsException.
      this.parameterData[this.dataCount] = data;
      ++this.dataCount;
   }

   /**
    * Must run before showFullScreenAd, which uses random. Reads the key that changeLanguage
    * writes.
    */
   public void InitialAdManager() {
      this.random = new Random();
      this.random.setSeed(System.currentTimeMillis());
      this.currentLanguage = currentActivity().getPreferences(Activity.MODE_PRIVATE).getInt("CurrentLanguageSetting", 0);
   }

   public void ChangePrivacy() {
      this.chartboost.UpdatePrivacy();
   }

   public void SetupAdNetwork() {
      DebugLog.print("Setup Ad Network");
      // Every other method that uses admob or chartboost depends on this having run.
      this.admob = new AdmobAdapter(this, this.parameterData[0], this.parameterData[1], this.parameterData[2], this.parameterData[3], testAdEnable);
      this.chartboost = new ChartboostAdapter(this.parameterData[4], this.parameterData[5], this.parameterData[6]);
      this.admob.loadRewardAd();
   }

   public void loadFullScreenAd() {
      this.admob.loadFullScreenAd();
      this.chartboost.LoadFullScreenAd();
      this.canShowFullScreenAd = true;
   }

   public void showFullScreenAd() {
      int i = 0;

      // Pick a network at random (AdMob below 50, Chartboost from 80), up to 30 tries
      do {
         // For example, a roll of 65 matches neither branch and only uses up a try, as does a roll
         // under 50 when AdMob has nothing ready. If no ad is found, the loop ends after 30 tries
         // without showing anything.
         int randomInt = this.random.nextInt(100);
         if (randomInt < 50) {
            if (this.admob.isFullScreenAdAvailable()) {
               this.canShowFullScreenAd = false;
               this.admob.showFullScreenAd();
               break;
            }
         } else if (randomInt >= 80 && this.chartboost.isFullScreenAdAvailable()) {
            this.canShowFullScreenAd = false;
            this.chartboost.showFullScreenAd();
            break;
         }

         i++;
      } while (i < 30);

   }

   public boolean isFullScreenAdAvailable() {
      return this.canShowFullScreenAd && (this.admob.isFullScreenAdAvailable() || this.chartboost.isFullScreenAdAvailable());

   }

   public void showVideoNotAvailable() {
      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.currentActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      String title;
      String buttonText;
      // Indexes 1 and 2 each have their own title and button text, and any other value, including
      // the stored default 0, gives English.
      switch(this.currentLanguage) {
      case 1:
         title = "\u6c92\u6709\u8996\u983b\u53ef\u4ee5\u64ad\u653e";
         buttonText = "\u78ba\u5b9a";
         break;
      case 2:
         title = "\u6ca1\u6709\u89c6\u9891\u53ef\u4ee5\u64ad\u653e";
         buttonText = "\u786e\u5b9a";
         break;
      default:
         title = "No Video is available";
         buttonText = "Ok";
      }

      alertBuilder.setTitle(title).setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      alertBuilder.create();
      alertBuilder.show();
   }

   public void showVideo() {
      if (this.admob.isRewardAdAvailable()) {
         this.admob.playRewardVideo();
      } else {
         this.showVideoNotAvailable();
         // Requests a fresh reward ad right away so that a later call may find one ready.
         this.admob.loadRewardAd();
      }

   }

   public void watchedVideo() {
      isWatchedVideo = true;
      DebugLog.print("Watched Video");
   }

   public static boolean isWatchedVideo() {
      return isWatchedVideo;
   }

   public void clearWatchedVideoAdRecord() {
      this.admob.loadRewardAd();
      isWatchedVideo = false;
   }

   public void changeLanguage(int index) {
      SharedPreferences.Editor editor = this.currentActivity().getPreferences(Activity.MODE_PRIVATE).edit();
      editor.putInt("CurrentLanguageSetting", index);
      // commit writes synchronously, so the key that InitialAdManager reads is stored before the
      // in-memory language changes.
      editor.commit();
      this.currentLanguage = index;
   }

   public void showBannerAd() {
      this.admob.showBanner();
   }

   public void removeBannerAd() {
      this.admob.hiddenBanner();
   }

}
