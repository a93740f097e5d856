/*
 * Dismisses the clicked dialog, then shows the enter ad only when AdRepository.enterAdAfterDialog
 * is set.
 */
package com.rennevel.appcenter;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	
	ExitDialogListener(AdManager manager) {

		host = manager;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		if (AdRepository.enterAdAfterDialog)
			host.showEnterAd();
	}
}
