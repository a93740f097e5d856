/*
 * Decline button of the exit rate dialog: it saves dontshowagain, so showExitRateDialog never
 * prompts again, and dismisses the shared rate dialog.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	RateCancelListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdUtils.saveBoolean(activity, "dontshowagain", true);
    	AdUtils.rateDialog.dismiss();
	}
	
}
