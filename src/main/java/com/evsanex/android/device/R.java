package com.evsanex.android.device;

public final class R {
	
	private R() {}
	
	public static final class string {
		
		private string() {}
		
		/** Resource id of the app name string. */
		public static final int app_name = 2131427367;
	}

}
