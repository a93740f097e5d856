/*
 * Button listener that only dismisses the dialog it was clicked in, whichever button was pressed.
 */
package com.rennevel.appcenter;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {
	
	final AdManager host;
	
	DismissOnlyListener(AdManager manager) {
		host = manager;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
