/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView): a plain view
 * reading "Ad". A load reports "loaded" to the listener later, from the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public final class AdView extends TextView {
	private a_2 listener;

	public AdView(Context context) {
		super(context);
		setText("Ad");
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		Log.d("Ads", "banner unit " + unitId);
	}

	/** Sets the size. */
	public void a(d size) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.b();
			}
		});
	}

	/** Destroys the view: no more callbacks. */
	public void a() {
		listener = null;
	}

	/** Pauses. */
	public void b() {
	}

	/** Resumes. */
	public void c() {
	}
}
