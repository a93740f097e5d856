package com.rennevel.appcenter;

import android.content.DialogInterface;

final class AppClickListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	private final AdInfo app;
	private final boolean fromDialog;
	
	AppClickListener(AdManager paramAdManager, AdInfo paramAdInfo, boolean paramBoolean) {

		host = paramAdManager;
		app = paramAdInfo;
		fromDialog = paramBoolean;
	}
	
	/**
	 * fromDialog picks the analytics prefix: the single-app dialog or the wall's single-app view.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
		host.dialog.dismiss();
		// The market opens before the event is logged, and showEnterAd can follow right after.
		AdUtils.openMarketApp(host.activity, app.packageName);
		if (fromDialog)
			AdUtils.logEvent(host.activity, "adcount", "enter_dialog_open_" + app.packageName);
		else
			AdUtils.logEvent(host.activity, "adcount", "enterwall_oneapp_open_" + app.packageName);
		if (AdRepository.enterAdAfterDialog)
			host.showEnterAd();
	}

}
