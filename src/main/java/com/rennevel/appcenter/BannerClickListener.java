/*
 * Banner click handler that starts the FeatureView's marketIntent only when both that intent and
 * currentAd are set.
 */
package com.rennevel.appcenter;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class BannerClickListener implements View.OnClickListener {

	final FeatureView featureView;

	BannerClickListener(FeatureView featureView) {
		this.featureView = featureView;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (featureView.marketIntent != null
					&& featureView.currentAd != null) {
				featureView.context.startActivity(featureView.marketIntent);
			}
		} catch (Exception e) {
			// Any exception while starting the activity, such as no app being able to handle the
			// intent, shows a centred long toast instead of crashing.
			Toast toast = Toast.makeText(featureView.context,
					"Market Not Work", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
