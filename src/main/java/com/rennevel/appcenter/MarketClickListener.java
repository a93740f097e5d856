/*
 * Opens the feature view's market intent on click, and does nothing until both marketIntent and
 * currentAd are set; any exception from startActivity shows a centred long "Market Not Work"
 * toast.
 */
package com.rennevel.appcenter;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class MarketClickListener implements View.OnClickListener {
	final FeatureView featureView;

	MarketClickListener(FeatureView featureView) {
		this.featureView = featureView;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (featureView.marketIntent == null
					|| featureView.currentAd == null ) {
				return;
			} 
			featureView.context.startActivity(featureView.marketIntent);

		} catch (Exception e) {
			String text = "Market Not Work";
			Toast toast = Toast.makeText(featureView.context, text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
