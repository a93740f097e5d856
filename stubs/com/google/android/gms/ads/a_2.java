/*
 * Stand-in for the ad service's ad listener (com.google.android.gms.ads, obfuscated name a_2): the
 * callbacks that e and AdView report to. Empty bodies, as in the SDK.
 */
package com.google.android.gms.ads;

public class a_2 {
	/** The ad was closed. */
	public void a() {
	}

	/** The ad failed to load. */
	public void a(int errorCode) {
	}

	/** The ad has loaded. */
	public void b() {
	}

	/** The ad was opened. */
	public void c() {
	}

	/** The user left the app from the ad. */
	public void d() {
	}
}
