/*
 * More-apps button of the ad wall: it dismisses the dialog, opens the store link chosen by
 * openMoreApps, and logs "wall_more_open".
 */
package com.rennevel.appcenter;

import android.content.DialogInterface;

final class WallMoreListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	
	WallMoreListener(AdManager manager) {
		host = manager;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		AdUtils.openMoreApps(host.activity);
		AdUtils.logEvent(host.activity, "adcount", "wall_more_open");
	}
}
