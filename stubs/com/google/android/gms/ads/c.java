/*
 * Stand-in for the ad service's request builder (com.google.android.gms.ads, obfuscated name c).
 */
package com.google.android.gms.ads;

public final class c {
	/** Builds the request. */
	public b_2 a() {
		return new b_2();
	}
}
