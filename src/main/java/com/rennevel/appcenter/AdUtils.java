/*
 * Shared helpers for the ad code: resource lookup by name, one private preference file named "__",
 * network checks, Play Store intents, analytics events through f.a, and bitmap downloads. init
 * copies the app's name and package into static fields, which rateApp later uses in its market
 * link. The exit rate dialog is kept in the static rateDialog so that its two button listeners can
 * dismiss it. Each store launch swallows ActivityNotFoundException and NullPointerException, so a
 * device without a store app does nothing.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.umeng.a.f;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * Ad utilities
 */
public final class AdUtils {
	/**
	 * These keep their initial literals until init runs, so init must come before rateApp builds
	 * its link.
	 */
	public static String packageName = "YOUR-PACKAGE-NAME";
	public static String appName = "YOUR-APP-NAME";
	static Random random = new Random();
	
	/**
	 * Holds the most recently created rate dialog; RateCancelListener and RateYesListener dismiss
	 * it through this field rather than through the dialog passed to them.
	 */
	static AlertDialog rateDialog = null;

	/**
	 * The identifier lookups return 0 when no resource of that name and type exists in the app's
	 * package.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	
	/**
	 * Every preference helper reads or writes the same file "__"; a missing key returns the
	 * caller's default.
	 */
	public static String getStringPref(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences("__", Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			return prefs.getString(key, defaultValue);
		}
		return defaultValue;
	}
	
	public static void init(Activity activity)
	{
		appName=activity.getResources().getString(getStringId(activity, "app_name"));
		packageName=activity.getPackageName();
		
	}
	
	
	public static void rateApp(Context context)
	{
		try{
			// The flag is saved before the launch, so the rate prompt stays off even when no store
			// app can open the link.
			saveBoolean(context, "dontshowagain", true);
		    Intent intent=new Intent(Intent.ACTION_VIEW,
		            Uri.parse("market://details?id="+packageName));
		    context.startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			;
		}
		catch(NullPointerException e)
		{
			;
		}
	}
	
	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread and its result is ignored.
		editor.commit();
	}
	
	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	
	public static void saveString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Returns true only when the dialog was shown, so the caller can hold back its own exit; false
	 * means go on exiting.
	 */
	public static boolean showExitRateDialog(Activity activity) {
		if (activity.isFinishing()) {
			return false;
		}

		// The dialog appears only while the user has not opted out and wifi or mobile data is
		// connected or connecting.
		boolean dontshowagain = getBooleanPref(activity,"dontshowagain", false);
		if (!dontshowagain && isNetworkAvailable(activity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(getStringId(activity, "ad_exit_rate_title"));
			builder.setMessage(getStringId(activity, "ad_exit_rate_msg"));
			builder.setPositiveButton(getStringId(activity, "ad_exit_rate_cancel"),
					new RateCancelListener(activity));
			// The "yes" label sits on the negative button, which the green tint below targets:
			// BUTTON2 is the negative button, and getButton only returns it after show.
			builder.setNegativeButton(getStringId(activity, "ad_exit_rate_yes"),
					new RateYesListener(activity));
			try{
			rateDialog = builder.create();
			rateDialog.setCanceledOnTouchOutside(false);
			rateDialog.setCancelable(false);
			rateDialog.show();
			rateDialog.getButton(AlertDialog.BUTTON2).getBackground()
				.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			}
			catch(Exception ex)
			{
				// Any failure while building or showing the dialog is logged and reported as not
				// shown, so the caller goes on exiting.
				logEvent(activity, "exception", "exit not rate ex");
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * A CONNECTING state counts as available; for example, wifi disconnected and mobile connecting
	 * gives state 2, so the result is true. The values 1 and 2 are only compared with 0.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		int state = 0;

		if (wifiInfo != null) {
			NetworkInfo.State wifi = wifiInfo.getState();
			if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				state = 1;
			}
		}
		if (mobileInfo != null) {
			NetworkInfo.State mobile = mobileInfo.getState();
			if (mobile == NetworkInfo.State.CONNECTED
					|| mobile == NetworkInfo.State.CONNECTING) {
				state = 2;
			}
		}
		if (state != 0) {
			return true;
		}
		return false;
	}
	
	public static boolean getBooleanPref(Context context, String key,
			boolean defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences("__",
				Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			return prefs.getBoolean(key, defaultValue);
		}

		return defaultValue;
	}
	
	public static int getIdId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}


	public static void openMoreApps(Activity activity)
	{
		// A null or empty value for "moreapp" falls back to "default", which opens the publisher
		// search.
		String moreAppId = f.a(activity, "moreapp");
		if (moreAppId==null || moreAppId.equals(""))
			moreAppId="default";
		// A value starting with "com." is treated as a package name: if it is already installed
		// the publisher page opens instead, otherwise its store page.
		if (moreAppId.startsWith("com."))
		{
			if (isPackageInstalled(activity, moreAppId))
				openPublisherPage(activity);
			else
				openMarketApp(activity, moreAppId);
		}
		else if (moreAppId.equals("default"))
		{
			openPublisherPage(activity);
		}
		else
		{
			// Any other value is used as a publisher name in a store search.
			try{
			Intent intent=new Intent(Intent.ACTION_VIEW,
		            Uri.parse("market://search?q=pub:"+moreAppId));
			activity.startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				;
			}
			catch(NullPointerException e)
			{
				;
			}
		}
	}
	
	private static void openPublisherPage(Context context)
	{
		try{
			Intent intent=new Intent(Intent.ACTION_VIEW,
		            Uri.parse("market://search?q=pub:"+AdConfig.publishName));
			context.startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				;
			}
			catch(NullPointerException e)
			{
				;
			}
	}
	
	public static void logEvent(Context context, String name, String value)
	{
		// Each event value gets "_" and the saved version appended; if no version was saved,
		// "wall_more_open" is sent as "wall_more_open_null".
		String version = getStringPref(context, "version", "null");
		f.a(context,name,value+"_"+version);
	}
	
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	

	public static int getIntPref(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("__", Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			// Missing keys read as 0, so a stored 0 and an absent key cannot be told apart.
			return prefs.getInt(key, 0);
		}
		return 0;
	}

	private static SharedPreferences.Editor getPrefsEditor(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("__", Context.MODE_PRIVATE);
		return prefs.edit();
	}
	
	public static boolean isPackageInstalled(Context context, String pkgName)
	{
		boolean installed =false;
		PackageManager pm = context.getPackageManager();
		try{
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// which maps to false.
				pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
				installed=true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			installed =false;
		}
		return installed;
	}

	
	/**
	 * Static synchronized, so downloads run one at a time across all callers. A malformed URL or
	 * an IOException returns the bundled "notifi_big_icon" drawable; an unknown Content-Length
	 * (-1) returns null.
	 */
	public static synchronized Bitmap loadBitmap(Context context, String strUrl)
	{
		URL url;
		Bitmap bitmap=null;
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			Log.v("decode", "decode error url exception");
			return BitmapFactory.decodeResource(context.getResources(), getDrawableId(context, "notifi_big_icon"));
		}
		HttpURLConnection conn = null;
		try{
		    conn = (HttpURLConnection) url
		            .openConnection();
		    conn.setDoInput(true);
		    conn.connect();
		    InputStream is = conn.getInputStream();
		    int length = conn.getContentLength();
		    
		    if (length >= 0) {
		        // The buffer is sized from Content-Length and filled in 512-byte reads capped at
		        // the bytes still missing: for a length of 1200 the reads are 512, 512 and 176.
		        byte[] imgData = new byte[length];
		        byte[] temp = new byte[512];
		        int readLen = 0;
		        int destPos = 0;
		        while (destPos < length
		                && (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
		            System.arraycopy(temp, 0, imgData, destPos, readLen);
		            destPos += readLen;
		        }
		        // Only the destPos bytes actually received are decoded, so a stream that ends
		        // early still decodes whatever arrived; data that cannot be decoded yields null.
		        bitmap = BitmapFactory.decodeByteArray(imgData, 0,
		                destPos);
		        Log.v("decode", "decode success");
		    }
		}
		catch(IOException ex)
		{
			Log.v("decode", "decode error io exception");
			return BitmapFactory.decodeResource(context.getResources(), getDrawableId(context, "notifi_big_icon"));
		}
		finally
		{
			// The connection is released on every path, including the early fallback return.
			if (conn != null)
				conn.disconnect();
		}
		return bitmap;
	}
	
	public static void openMarketApp(Context context, String packageName)
	{
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="+packageName));
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			;
		}
		catch(NullPointerException e)
		{
			;
		}
	}
}
