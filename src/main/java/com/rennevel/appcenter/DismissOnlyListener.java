package com.rennevel.appcenter;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	
	DismissOnlyListener(AdManager paramAdManager) {
		host = paramAdManager;
	}
	
	/**
	 * Only closes the dialog; the AdManager reference is kept but never used here.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
