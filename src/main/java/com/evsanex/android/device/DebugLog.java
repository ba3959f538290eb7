package com.evsanex.android.device;

import android.util.Log;

public class DebugLog {

	// Set by DeviceManager.DebugEnable; nothing is written while false.
	public static boolean isDebugEnable = false;

	public static void print(String msg)
	{
		if(isDebugEnable)
			Log.d("DeviceManager", msg);
	}
}
