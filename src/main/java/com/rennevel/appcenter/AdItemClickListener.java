/*
 * Row click handler. It opens the store page for its AdInfo's package and logs an "adcount" event.
 * For placement "wall" and package "a.b.c", the event is "wall_open_a.b.c".
 */
package com.rennevel.appcenter;

import android.view.View;

final class AdItemClickListener implements View.OnClickListener {

	private final AdInfo item;
	final AdListAdapter adapter;

	AdItemClickListener(AdListAdapter adapter, AdInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (item == null)
			return;
		AdUtils.openMarketApp(adapter.context, item.packageName);
		AdUtils.logEvent(adapter.context, "adcount", adapter.placement + "_open_" + item.packageName);
	}
}
