/*
 * Drives a FeatureView's periodic ad rotation. On each message, if refreshIntervalSeconds have
 * passed since refreshTime and the banner is visible, it turns the view from 0 to -90 degrees
 * about its centre over 500 ms. FlipAnimationListener then swaps in new content and turns the view
 * back. Every message ends by asking the view to schedule the next one.
 */
package com.rennevel.appcenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FeatureRefreshHandler extends Handler {

	final FeatureView view;

	FeatureRefreshHandler(final FeatureView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			long refreshTimeTemp = SystemClock.uptimeMillis();
			// uptimeMillis keeps the clock steady. With an interval of 30, more than 30000 ms must
			// have passed before the view flips.
			if (refreshTimeTemp - view.refreshTime >  view.refreshIntervalSeconds * 1000) {
				view.refreshTime = refreshTimeTemp;
				if (view.bannerLayout.getVisibility() == View.VISIBLE) {
					// For any layoutStyle other than "admob", the content also refreshes here,
					// before the flip. A null layoutStyle skips this refresh.
					if (view.layoutStyle != null && !view.layoutStyle.equals("admob")) { 
						view.refresh();
					}
					final float centerX = view.getWidth() / 2.0f;
					final float centerY = view.getHeight() / 2.0f;
					
					final Rotate3DAnimation rotation = new Rotate3DAnimation(0.0f, -90.0f, centerX,
							centerY);
					rotation.setDuration(500L);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());
					rotation.setAnimationListener(new FlipAnimationListener(this));
					view.startAnimation(rotation);
				}				
			}
			
			// Runs even when nothing was due, which keeps the loop going. An exception above this
			// line skips it, so no further tick is scheduled from this message.
			view.scheduleRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
