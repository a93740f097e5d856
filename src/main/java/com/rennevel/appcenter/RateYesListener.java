/*
 * Accept button of the exit rate dialog: it dismisses the shared dialog, saves dontshowagain, then
 * opens the app's store page through rateApp.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.DialogInterface;

final class RateYesListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	RateYesListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	AdUtils.rateDialog.dismiss();
    	AdUtils.saveBoolean(activity, "dontshowagain", true);
    	AdUtils.rateApp(activity);
	}
}
