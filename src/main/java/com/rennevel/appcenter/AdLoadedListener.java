/*
 * When callback a fires, runs the superclass handling, then exits the activity through the
 * AdManager, passing the homeNeeded flag fixed at construction.
 */
package com.rennevel.appcenter;

final class AdLoadedListener extends com.google.android.gms.ads.a_2 {
	
	final AdManager host;
	private final boolean homeNeeded;
	
	AdLoadedListener(AdManager manager, boolean homeNeeded) {

		host = manager;
		this.homeNeeded = homeNeeded;
	}
	
	public final void a() {
	    super.a();
	    host.exitActivity(homeNeeded);
	  }
}
