/*
 * Stand-in for the iinmobi ad SDK (com.iinmobi.adsdklib.AdSdk): it only logs.
 */
package com.iinmobi.adsdklib;

import android.content.Context;
import android.util.Log;

public final class AdSdk {
	public static void initSdk(Context context) {
		Log.d("AdSdk", "initSdk " + context.getClass().getName());
	}

	public static void dismissFloat(Context context) {
		Log.d("AdSdk", "dismissFloat " + context.getClass().getName());
	}
}
