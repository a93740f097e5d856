package com.rennevel.appcenter;

import android.content.DialogInterface;

final class WallCloseListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	private final boolean refresh;
	
	WallCloseListener(AdManager paramAdManager, boolean paramBoolean) {

		host = paramAdManager;
		refresh = paramBoolean;
	}
	
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		// markAdInFlight runs before deciding how to exit, so wall state is reset even when the
		// activity exits right away.
		AdManager.markAdInFlight(host);
		if (AdRepository.exitAdAfterDialog)
			host.showExitAd(true, refresh);
		else
			host.exitActivity(refresh);
	}
}
