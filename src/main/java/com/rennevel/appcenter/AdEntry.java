package com.rennevel.appcenter;

import android.app.Activity;
import android.content.Context;

/**
 * 广告的数据类
 * 包含广告的图片地址，广告中推荐应用的包名(package name)
 */

public final class AdEntry
{

	public String packageName;

	public String imageUrl = null;

	public AdEntry()
	{

	}

	public AdEntry(String packageName, String imageUrl)
	{
		this.packageName = packageName;
		this.imageUrl = imageUrl;
	}

	/**
	 * Reads the per-package show counter stored under "hasShowed" + package name;
	 * FullScreenView.show increments this key.
	 */
	public static int getShowCount(Activity activity, String packageName)
	{
		String key = "hasShowed" + packageName;
		return AdUtils.getIntPref(activity, key);
	}

	/**
	 * True once the full-screen ad for this package was tapped, read from "hasclicked" + package
	 * name; defaults to false.
	 */
	public static boolean isClicked(Context context, String packageName)
	{
		String key = "hasclicked" + packageName;
		return AdUtils.getBooleanPref(context, key, false);
	}
}
