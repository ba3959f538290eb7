// Stand-in for the Unity host (the game that loads this plug-in): the activity it runs in and the
// message channel back to its game objects, which here writes each message to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
