/*
 * Stand-in for the umeng push agent (com.umeng.message.PushAgent): no push service is reached; a
 * push arrives as an Intent with the string extra "body" sent to the service class set here.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public final class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void enable() {
		Log.d("PushAgent", "enable");
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		Log.d("PushAgent", "service " + serviceClass.getName());
	}

	public void onAppStart() {
		Log.d("PushAgent", "app start");
	}
}
