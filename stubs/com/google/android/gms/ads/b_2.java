/*
 * Stand-in for the ad service's ad request (com.google.android.gms.ads, obfuscated name b_2), built
 * by c.a().
 */
package com.google.android.gms.ads;

public final class b_2 {
}
