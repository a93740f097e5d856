/*
 * Holder for one ad row's icon, name and description views and its package name, filled by
 * AdListAdapter.getView.
 */
package com.rennevel.appcenter;

import android.widget.ImageView;
import android.widget.TextView;

final class AdItemViewHolder {
	public ImageView icon;
	public TextView nameView;
	public TextView descriptionView;
	public String packageName;
	final AdListAdapter adapter;

	AdItemViewHolder(AdListAdapter adapter) {
		this.adapter = adapter;
	}
}
