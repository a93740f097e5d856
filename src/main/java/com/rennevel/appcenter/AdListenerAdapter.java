/*
 * Forwards callback b to the AdManager, calling enterInterstitial's b only while enterAdPending is
 * set; callback a does nothing extra.
 */
package com.rennevel.appcenter;

final class AdListenerAdapter extends com.google.android.gms.ads.a_2 {
	
	final AdManager host;
	
	AdListenerAdapter(AdManager manager) {

		host = manager;
	}
	
	public final void a() {
	    super.a();
	  }

	  public final void b() {
	    super.b();
	    if (host.enterAdPending)
	    {
	    	host.enterInterstitial.b();
	    }
	  }
}
