/*
 * List adapter that shows a snapshot of AdInfo entries, one row per app with its icon, name and
 * description. Tapping a row opens the app's store page and logs an event tagged with the
 * placement string.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AdListAdapter extends BaseAdapter {

	public ArrayList ads = new ArrayList();
	Context context;

	String placement = "";

	/**
	 * Copies listAds at construction, so later changes to the caller's list never reach this
	 * adapter.
	 */
	public AdListAdapter(Context context, ArrayList listAds, String placement) {
		this.placement = placement;
		this.context = context;
		this.ads.clear();
		this.ads.addAll(listAds);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return ads.size();
	}

	@Override
	public final Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView. The layout and view ids are
		// looked up by name through AdUtils.
		convertView = LayoutInflater.from(context).inflate(
				AdUtils.getLayoutId(context, "ad_wall_item"), null);

		AdItemViewHolder itemViewHolder = new AdItemViewHolder(this);
		itemViewHolder.icon = (ImageView) convertView.findViewById(AdUtils
				.getIdId(context, "ad_image"));
		itemViewHolder.nameView = (TextView) convertView.findViewById(AdUtils
				.getIdId(context, "ad_name"));
		itemViewHolder.descriptionView = (TextView) convertView
				.findViewById(AdUtils.getIdId(context, "ad_description"));
		AdInfo ai = (AdInfo) ads.get(position);

		// For a null entry the row's views keep their inflated defaults.
		if (ai != null) {
			itemViewHolder.nameView.setText(ai.name);
			itemViewHolder.packageName = ai.packageName;
			itemViewHolder.icon.setImageBitmap(ai.icon);
			itemViewHolder.descriptionView.setText(ai.description);
		}
		// Each row gets its own listener, which carries that row's AdInfo.
		convertView.setOnClickListener(new AdItemClickListener(this, ai));
		return convertView;
	}
}
