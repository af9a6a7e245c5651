package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry class (the SDK itself is not available here): only the call the
 * app makes. There is nothing to set up, since sharing goes to Android's own share sheet.
 */
public class ShareSDK {

	/**
	 * Empty here, unlike ShareSDK, whose initSDK sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}
}
