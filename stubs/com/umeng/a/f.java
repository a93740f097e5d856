/*
 * Stand-in for the umeng analytics and online config client (com.umeng.a, obfuscated name f).
 * Analytics calls only log. The online config is a small working client: c() reads a JSON object
 * of string params from the URL in system property "umeng.config.url" (file: or http:) on a
 * background thread, saves the params, then hands the object, or null on failure, to the listener.
 */
package com.umeng.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.a.a.a_2;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

public final class f {
	private static final String TAG = "umeng";
	private static volatile a_2 listener;

	/** Debug logging on or off. */
	public static void a(boolean debug) {
		Log.d(TAG, "debug " + debug);
	}

	/** The activity pauses. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	/** The activity resumes. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	/** Counts an event. */
	public static void a(Context context, String event, String value) {
		Log.d(TAG, "event " + event + " = " + value);
	}

	/** Sets the listener of the online config. */
	public static void a(a_2 configListener) {
		listener = configListener;
	}

	/** The saved online param, "" when there is none. */
	public static String a(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/**
	 * Fetches the online config. The fetch starts after the caller's current message, so a listener
	 * set right after this call gets the result.
	 */
	public static void c(Context context) {
		final Context app = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject params = fetch(app);
						a_2 l = listener;
						if (l != null)
							l.a(params);
					}
				}).start();
			}
		});
	}

	private static JSONObject fetch(Context context) {
		String url = System.getProperty("umeng.config.url");
		try (InputStream in = new URL(url).openStream()) {
			JSONObject params = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			SharedPreferences.Editor editor = prefs(context).edit();
			for (Iterator<String> keys = params.keys(); keys.hasNext();) {
				String key = keys.next();
				editor.putString(key, params.optString(key));
			}
			editor.commit();
			return params;
		} catch (Exception e) {
			Log.w(TAG, "online config from " + url + " failed: " + e);
			return null;
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
	}
}
