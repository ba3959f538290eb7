package com.evsanex.android.ad;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentManager {
   // Countries where GDPR applies: the EU member states, Iceland, Liechtenstein, Norway and the UK.
   private static final List<String> gdprCountries = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
         "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
         "IS", "LI", "NO", "GB");
   private static ConsentManager _share = null;

   public static ConsentManager Share() {
      if (_share == null) {
         _share = new ConsentManager();
      }
      return _share;
   }

   public boolean IsUserEU() {
      return gdprCountries.contains(Locale.getDefault().getCountry());
   }

   /**
    * The player's consent, which the game keeps in the activity's preferences (the store AdManager
    * keeps its language in). No consent kept means non-personalized ads.
    */
   public boolean IsPersonalizedAd() {
      return UnityPlayer.currentActivity.getPreferences(Activity.MODE_PRIVATE).getBoolean("PersonalizedAdSetting", false);
   }
}
