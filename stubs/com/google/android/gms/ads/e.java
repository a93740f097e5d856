/*
 * Stand-in for the ad service's interstitial (com.google.android.gms.ads, obfuscated name e). No ad
 * service is reached: a load reports "loaded" to the listener later, from the main looper; showing
 * a loaded ad opens a plain dialog and reports "opened", and its dismissal reports "closed".
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class e {
	private final Context context;
	private String unitId;
	private a_2 listener;
	private boolean loaded;

	public e(Context context) {
		this.context = context;
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		this.unitId = unitId;
	}

	/** Sets the listener; null clears it. */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		Log.d("Ads", "interstitial load " + unitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null)
					listener.b();
			}
		});
	}

	/** True while a loaded ad waits to be shown. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad, once. */
	public void b() {
		if (!loaded)
			return;
		loaded = false;
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage("Ad").create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null)
					listener.a();
			}
		});
		dialog.show();
		if (listener != null)
			listener.c();
	}
}
