/*
 * Reacts to banner events for RemoteSettings by reading that screen's adView field directly. The
 * field must be assigned before a failure callback arrives.
 */
package com.valreren.remotecontrol;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c;

/**
 * Banner listener that requests a new ad on a(int) and makes the ad
 * container visible on b().
 */
final class BannerAdListener extends a_2 {
	final RemoteSettings settings;
	private final LinearLayout container;

	/**
	 * Constructs an {@link BannerAdListener}.
	 *
	 * @param settings
	 *            the settings screen that owns the ad view
	 * @param container
	 *            the container of the ad
	 */
	BannerAdListener(final RemoteSettings settings,
			final LinearLayout container) {
		super();
		this.settings = settings;
		this.container = container;

	}

	@Override
	public final void a(int errorCode){
		super.a(errorCode);
		
		final b_2 adRequest = new c().a();
		// Each failure at once sends a new request on the same view, with no count or delay.
		settings.adView.a(adRequest);
		
	}

	@Override
	public final void b() {
		super.b();
		// The container's visibility is changed only here, after an ad has loaded.
		container.setVisibility(View.VISIBLE);
	}
}
