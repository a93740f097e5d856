/*
 * Creates and shows interstitial ads through the com.google.android.gms.ads classes.
 * createInterstitial builds the ad object for the activity and sets its id to
 * AdConfig.admobPublisherId, a slash, and the given id. It then passes the object a request built
 * by the library and attaches an InterstitialListener carrying the reload and integrate flags.
 * showInterstitial calls b only when a() returns true, logging either outcome.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.util.Log;

/**
 * 插屏广告创建和管理.
 */
public class InterstitialHelper
{

	private static final String TAG = InterstitialHelper.class.getName();

	/**
	 * 创建一个插屏广告实例并开始加载
	 * 
	 * @param id
	 *            广告ID，会加上 AdConfig 中的前缀
	 */
	public static com.google.android.gms.ads.e createInterstitial(final Activity activity, String id,
			final boolean isIntegrate, final boolean autoReLoad)
	{
		com.google.android.gms.ads.e interstitial = null;

		// create
		interstitial = new com.google.android.gms.ads.e(activity);
		// For example, publisher id P and id 123 give P/123.
		interstitial.a(AdConfig.admobPublisherId + "/" + id);
		com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.c().a();
		interstitial.a(adRequest);
		InterstitialListener listener = new InterstitialListener(autoReLoad, interstitial, isIntegrate);
		interstitial.a(listener);

		return interstitial;
	}

	/**
	 * 插屏广告已加载时显示它
	 */
	public static void showInterstitial(com.google.android.gms.ads.e interstitial)
	{
		// a() is called twice; when it returns false, only the log runs and b is skipped.
		if (!interstitial.a())
		{
			Log.v(TAG, "adcp is not loaded");
		}

		if (interstitial.a())
		{
			Log.v(TAG, "adcp is loaded, show");
			interstitial.b();
		}
	}

}
