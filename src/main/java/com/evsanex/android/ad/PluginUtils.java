/*
 * Works out where a popup ad sits on the screen. The two offset methods turn a position code into
 * the x and y that showAsDropDown takes. convertDpToPixel scales by the current activity's
 * density, and setPopUpWindowLayoutType passes a window type straight to the popup.
 */
package com.evsanex.android.ad;

import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;

/**
 * Position codes: 0 top, 1 bottom, 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right,
 * 6 centre. Offsets are those of showAsDropDown on the root view, from its bottom-left corner.
 */
public class PluginUtils {

   public static void setPopUpWindowLayoutType(PopupWindow popupWindow, int layoutType) {
      popupWindow.setWindowLayoutType(layoutType);
   }

   public static float convertDpToPixel(float dp) {
      // Needs UnityPlayer.currentActivity to be set before the call. For example, 10 dp at density
      // 2 gives 20 px.
      return dp * UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
   }

   /**
    * Any code other than 2 to 5 is centred: code 0 with a 100 px ad on a 320 px screen gives (320
    * - 100) / 2 = 110.
    */
   public static int getHorizontalOffsetForPositionCode(int positionCode, int adWidth, int screenWidth) {
      switch (positionCode) {
      case 2:
      case 4:
         return 0;
      case 3:
      case 5:
         return screenWidth - adWidth;
      default:
         return (screenWidth - adWidth) / 2;
      }
   }

   /**
    * The y offset counts from the root view's bottom edge, so -screenHeight reaches the top. Code
    * 6 with a 50 px ad on a 400 px screen gives 175 - 400 = -225. An unknown code falls to the
    * bottom, at -adHeight.
    */
   public static int getVerticalOffsetForPositionCode(int positionCode, int adHeight, int screenHeight) {
      switch (positionCode) {
      case 0:
      case 2:
      case 3:
         return -screenHeight;
      case 6:
         return (screenHeight - adHeight) / 2 - screenHeight;
      default:
         return -adHeight;
      }
   }
}
