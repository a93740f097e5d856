/*
 * Click handler that starts the FeatureView's market intent when both the intent and the current
 * ad are set, and shows a centered long toast if startActivity throws.
 */
package com.rennevel.appcenter;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class FeatureMarketListener implements OnClickListener
{
	final FeatureView featureView;

	FeatureMarketListener(FeatureView featureView)
	{
		this.featureView = featureView;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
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
