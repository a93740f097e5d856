/*
 * Stand-in for the ad service's banner size (com.google.android.gms.ads, obfuscated name d).
 */
package com.google.android.gms.ads;

public final class d {
	/** The size that adapts to the screen's width. */
	public static final d g = new d();
}
