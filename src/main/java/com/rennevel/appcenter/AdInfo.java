package com.rennevel.appcenter;

import android.graphics.Bitmap;

/**
 * One promoted app of the enter or exit list, with its icon and the dialog's button labels.
 */
public final class AdInfo {
	public String description;
	public String name;
	public String packageName;
	public Bitmap icon;
	public String positiveLabel;
	public String negativeLabel;

	public AdInfo(String description, String name, String packageName, Bitmap icon,
			String positiveLabel, String negativeLabel) {
		this.description = description;
		this.name = name;
		this.packageName = packageName;
		this.icon = icon;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
	}
}
