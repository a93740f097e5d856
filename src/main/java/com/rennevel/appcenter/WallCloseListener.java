package com.rennevel.appcenter;

import android.content.DialogInterface;

final class WallCloseListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	private final boolean homeNeeded;
	
	WallCloseListener(AdManager manager, boolean homeNeeded) {

		host = manager;
		this.homeNeeded = homeNeeded;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		// markAdInFlight runs before deciding how to exit, so wall state is reset even when the
		// activity exits right away.
		AdManager.markAdInFlight(host);
		if (AdRepository.exitAdAfterDialog)
			host.showExitAd(true, homeNeeded);
		else
			host.exitActivity(homeNeeded);
	}
}
