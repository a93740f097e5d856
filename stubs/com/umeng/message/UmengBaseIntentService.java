/*
 * Stand-in for the umeng push service base (com.umeng.message.UmengBaseIntentService): an
 * IntentService that hands each Intent to a(context, intent).
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class UmengBaseIntentService extends IntentService {
	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		a(this, intent);
	}

	/** A push message arrived. */
	protected void a(Context context, Intent intent) {
		Log.d("UmengBaseIntentService", "message " + intent.getStringExtra("body"));
	}
}
