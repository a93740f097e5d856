/*
 * Second half of the banner flip. When the first rotation ends with the view edge-on, it refreshes
 * the FeatureView's content.
 */
package com.rennevel.appcenter;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

final class FlipAnimationListener implements Animation.AnimationListener {
	final FeatureRefreshHandler handler;

	FlipAnimationListener(FeatureRefreshHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The content changes while the view is edge-on, so the swap is hidden.
		handler.view.refresh();
		final float centerX = handler.view.getWidth() / 2.0f;
		final float centerY = handler.view.getHeight() / 2.0f;
		// Then it rotates the view from 90 back to 0 degrees over 500 ms. fillAfter keeps the
		// final state.
		final Rotate3DAnimation rotation = new Rotate3DAnimation(90.0f, 0.0f, centerX, centerY);
		rotation.setDuration(500L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		handler.view.startAnimation(rotation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
