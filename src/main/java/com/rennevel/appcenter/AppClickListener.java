/*
 * Open button of a single-app ad dialog: dismisses the manager's dialog, opens the app's store
 * page, logs an adcount event tagged by source (enter dialog or wall), then shows the enter ad
 * when enabled.
 */
package com.rennevel.appcenter;

import android.content.DialogInterface;

final class AppClickListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	private final AdInfo app;
	/**
	 * True when the click came from the enter dialog and false when it came from the enter wall;
	 * it only changes the logged event name.
	 */
	private final boolean fromDialog;
	
	AppClickListener(AdManager manager, AdInfo app, boolean fromDialog) {

		host = manager;
		this.app = app;
		this.fromDialog = fromDialog;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		host.dialog.dismiss();
		AdUtils.openMarketApp(host.activity, app.packageName);
		if (fromDialog)
			AdUtils.logEvent(host.activity, "adcount", "enter_dialog_open_" + app.packageName);
		else
			AdUtils.logEvent(host.activity, "adcount", "enterwall_oneapp_open_" + app.packageName);
		if (AdRepository.enterAdAfterDialog)
			host.showEnterAd();
	}

}
