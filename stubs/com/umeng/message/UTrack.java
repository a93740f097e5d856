/*
 * Stand-in for the umeng push tracker (com.umeng.message.UTrack): it only logs.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public final class UTrack {
	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null)
			instance = new UTrack();
		return instance;
	}

	public void trackMsgClick(com.umeng.message.a.a_2 msg) {
		Log.d("UTrack", "message click " + msg.s);
	}
}
