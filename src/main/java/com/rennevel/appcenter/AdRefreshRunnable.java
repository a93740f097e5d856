/*
 * Calls refresh on every FeatureView registered in the given AdRepository. AdRepository posts it
 * to a handler after loading enter ads.
 */
package com.rennevel.appcenter;

import java.util.ArrayList;

final class AdRefreshRunnable implements Runnable {
	final AdRepository repository;

	AdRefreshRunnable(AdRepository repository) {
		this.repository = repository;
	}

	@Override
	public final void run() {
		for (FeatureView view : (ArrayList<FeatureView>) repository.featureViews) {
			view.refresh();
		}
	}
}
