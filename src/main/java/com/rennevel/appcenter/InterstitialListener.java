/*
 * Listener attached by InterstitialHelper that keeps the ad object and two flags. Its a override
 * sends a fresh request to the same object when autoReLoad is set. Its b override calls the
 * object's b when isIntegrate is set; InterstitialHelper.showInterstitial makes that same call.
 */
package com.rennevel.appcenter;

import com.google.android.gms.ads.b_2;

final class InterstitialListener extends com.google.android.gms.ads.a_2 {

    private final boolean autoReLoad;

    private final com.google.android.gms.ads.e interstitial;

    private final boolean isIntegrate;

    InterstitialListener(boolean autoReLoad, com.google.android.gms.ads.e interstitial, boolean isIntegrate) {
        this.autoReLoad = autoReLoad;
        this.interstitial = interstitial;
        this.isIntegrate = isIntegrate;
    }

    @Override
    public final void a() {
        super.a();


        // 假如自动重载
        if (autoReLoad) {
            b_2 adRequest = new com.google.android.gms.ads.c().a();
            interstitial.a(adRequest);
        }

    }

    @Override
    public final void b() {
        super.b();

        if (isIntegrate) {
            interstitial.b();
        }
    }


}
