/*
 * Close button of a single-app ad dialog: dismisses the manager's dialog, logs a close event whose
 * name depends on dialog or wall origin, then shows the enter ad when enterAdAfterDialog is set.
 */
package com.rennevel.appcenter;

import android.content.DialogInterface;

final class AppCloseListener implements DialogInterface.OnClickListener {
	
	private final boolean fromDialog;
	final AdManager host;
	private final AdInfo app;
	
	AppCloseListener(AdManager manager, boolean fromDialog, AdInfo app) {

		host = manager;
		this.fromDialog = fromDialog;
		this.app = app;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		host.dialog.dismiss();
		if (fromDialog)
		{
			AdUtils.logEvent(host.activity, "adcount", "enter_dialog_close_" + app.packageName);
		}
		else
			AdUtils.logEvent(host.activity, "adcount", "enterwall_oneapp_close_" + app.packageName);
		if (AdRepository.enterAdAfterDialog)
			host.showEnterAd();
	}
}
