/*
 * Click handler that starts the FeatureView's market intent when both that intent and the current
 * ad are set; if starting the activity throws, it shows a centered long toast instead.
 */
package com.rennevel.appcenter;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class FeatureMarketFallbackListener implements OnClickListener
{
	final FeatureView featureView;

	FeatureMarketFallbackListener(FeatureView featureView)
	{
		this.featureView = featureView;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			// Both fields must be non-null; otherwise the click does nothing and no toast appears.
			if ((featureView.marketIntent != null)
					&& (featureView.currentAd != null))
			{
				featureView.context.startActivity(featureView.marketIntent);
			}
		} catch (Exception e)
		{
			Toast toast = Toast.makeText(featureView.context, "Market Not Work", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
