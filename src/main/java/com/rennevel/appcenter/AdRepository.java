/*
 * Keeps process-wide lists of promoted apps parsed from a JSON config: one list for the entry
 * screen and one for exit. loadEnterAds and loadExitAds each read display flags and up to ten
 * entries, "data0" to "data9". For each entry they find an icon in a bundled drawable, then in the
 * image cache, then on the network, and keep it only if its package is not installed and not
 * already listed. loadExitAds starts from a copy of enterAds, so the exit list includes the enter
 * ads only if loadEnterAds ran first. After enter ads load, a handler refreshes the registered
 * FeatureView objects, which walk enterAds with firstAd and nextAd.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRepository {
	/**
	 * Raw list of AdInfo. It is filled only by loadEnterAds and read by index through firstAd and
	 * nextAd.
	 */
	public static ArrayList enterAds = new ArrayList();
	public static ArrayList exitAds = new ArrayList();
	private static AdRepository instance = null;
	public static boolean enterAdAfterDialog = false;
	public static boolean enterShowIfNone = false;

	/**
	 * Views refreshed by AdRefreshRunnable. It belongs to the instance, so reset() discards it
	 * along with the instance.
	 */
	public ArrayList featureViews = new ArrayList();
	public static boolean enterLoaded = false;
	public static boolean exitAdAfterDialog = false;
	public static boolean exitShowWithDialog = false;
	public static boolean exitLoaded = false;

	/**
	 * Creates the instance lazily. After reset() the next call builds a fresh one with no
	 * registered views.
	 */
	public static AdRepository getInstance() {
		if (AdRepository.instance == null)
			AdRepository.instance = new AdRepository();
		return AdRepository.instance;
	}

	/**
	 * Clears both lists and both loaded flags. The dialog and show flags keep their last parsed
	 * values.
	 */
	public static void reset() {
		enterLoaded = false;
		exitLoaded = false;
		enterAds.clear();
		exitAds.clear();
		AdRepository.instance = null;
	}

	/**
	 * Returns null on an empty list and leaves the view's index untouched. Otherwise it rewinds
	 * the index to 0.
	 */
	public static AdInfo firstAd(FeatureView featureView) {
		if (enterAds.size() <= 0)
			return null;
		featureView.instanceIndex = 0;
		return (AdInfo) enterAds.get(featureView.instanceIndex);
	}

	public static AdInfo nextAd(FeatureView featureView) {
		if (enterAds.size() <= 0)
			return null;
		// Wraps around the list. With 3 ads and index 2, (2 + 1) % 3 = 0, so the first ad comes
		// next.
		featureView.instanceIndex = (featureView.instanceIndex + 1)
				% enterAds.size();
		return (AdInfo) enterAds.get(featureView.instanceIndex);
	}

	/**
	 * Icons are downloaded on the calling thread.
	 */
	public static void loadExitAds(final Activity activity, final String cfg) {
		if (!AdUtils.isNetworkAvailable(activity)) {
			Log.w("AdAppsFactory", "no network");
			// Without a network, nothing changes: exitAds keeps its old contents and exitLoaded
			// keeps its value.
			return;
		}
		exitAds.clear();
		// An empty config, or one that is only an ASCII or full-width semicolon, means no ads. The
		// list stays empty and counts as loaded.
		if (cfg == null || cfg.equals("") || cfg.equals(";") || cfg.equals("；")) {
			exitLoaded = true;
			return;
		}

		final ArrayList<AdInfo> tempAdInfos = new ArrayList<AdInfo>();
		// The exit list starts with every enter ad. The duplicate check below then skips any exit
		// entry whose package is already present.
		tempAdInfos.addAll(enterAds);

		ImageCache cache = ImageCache.getInstance(activity);
		try {
			JSONObject jsonObject = new JSONObject(cfg);

			// getInt throws if the key is missing. That jumps to the catch, so no entries are read
			// and exitAds gets only the enter ads.
			if (jsonObject.getInt("adafterdialog") == 1) {
				exitAdAfterDialog = true;
			} else {
				exitAdAfterDialog = false;
			}
			if (jsonObject.getInt("showwithdialog") == 1)
				exitShowWithDialog = true;
			else
				exitShowWithDialog = false;

			if (AdConfig.debugMode) {
				Log.d("AdAppsFactory",
						"Config - Dis ExitAD after dialog: " + exitAdAfterDialog
								+ "; Dis ExitAD with dialog: "
								+ exitShowWithDialog);
			}

			// Only keys data0 to data9 are read. Gaps are allowed, and data10 and above are
			// ignored.
			for (int i = 0; i < 10; i++) {
				Bitmap bitmap = null;
				if (jsonObject.has("data" + i)) {
					JSONObject data = (JSONObject) jsonObject.get("data" + i);
					String name = (String) data.get("name");
					String description = (String) data.get("des");
					String packageName = (String) data.get("pkg");
					String iconUrl = (String) data.get("img");

					if (AdConfig.debugMode) {
						Log.d("AdAppsFactory",
								"Config - ---------load img----pkg = "
										+ packageName);
					}
					for (String s : AdConfig.drawableNames) {
						if (s.equals(packageName)) {
							// A bundled icon is used only when the package is listed in
							// AdConfig.drawableNames. Its resource name is the package name with
							// dots replaced by underscores, so "a.b.c" looks up drawable "a_b_c".
							String filename = s.replace(".", "_");
							Resources res = activity.getResources();
							int resId = res.getIdentifier(filename, "drawable",
									activity.getPackageName());
							if (resId != 0) {
								if (AdConfig.debugMode) {
									Log.d("AdAppsFactory",
											"Config - decode from resource pkg = "
													+ s);
								}
								bitmap = BitmapFactory.decodeResource(
										activity.getResources(), resId);
							}
						}
					}

					if (bitmap == null) {
						if (cache.hasBitmap(iconUrl)) {
							if (AdConfig.debugMode) {
								Log.d("AdAppsFactory", "Config - decode from cache");
							}
							bitmap = cache.loadBitmap(iconUrl);
						} else {
							final byte[] bs = AdSession.downloadBytes(iconUrl);
							if (bs != null && bs.length != 0) {
								if (AdConfig.debugMode) {
									Log.d("AdAppsFactory",
											"Config - decode from net success");
								}
								bitmap = BitmapFactory.decodeByteArray(bs, 0,
										bs.length);
								// The raw bytes are saved under the URL, so the next load hits the
								// cache instead of the network. They are saved even if decoding
								// returned null.
								cache.saveBitmap(iconUrl, bs);
							} else {
								if (AdConfig.debugMode) {
									Log.d("AdAppsFactory",
											"Config - decode from net fail");
								}
							}
						}
					}
					// Entries with no icon or with an installed package are dropped. If two
					// entries share a package, the first one wins.
					if (bitmap != null && !AdUtils.isPackageInstalled(activity, packageName)) {
						boolean exist = false;
						for (AdInfo ai : tempAdInfos) {
							if (ai.packageName.equals(packageName))
								exist = true;
						}
						if (!exist)
							tempAdInfos.add(new AdInfo(description, name,
									packageName, bitmap, "", ""));
					}
				}
			}
		} catch (JSONException e) {
			Log.w("AdAppsFactory", "parse json error");
		}

		// This runs even after a parse error, so the entries collected before the error are kept
		// and the list is still marked loaded.
		exitAds.addAll(tempAdInfos);
		exitLoaded = true;
	}

	/**
	 * Works like loadExitAds, but starts from an empty list, reads "showbeginadifnone" and each
	 * entry's "ok" and "cancel" button texts, and notifies the handler. On an empty config or
	 * after parsing, it posts an AdRefreshRunnable, sets enterLoaded and then sends message 103.
	 * When there is no network, none of these happen.
	 */
	public final void loadEnterAds(Activity activity, String cfg, Handler handler) {
		if (!AdUtils.isNetworkAvailable(activity)) {
			Log.w("AdAppsFactory", "no network");
			return;
		}
		enterAds.clear();
		if (cfg == null || cfg.equals("") || cfg.equals(";") || cfg.equals("；")) {
			handler.post(new AdRefreshRunnable(this));
			enterLoaded = true;
			handler.sendEmptyMessage(103);
			return;
		}
		final ArrayList<AdInfo> tempAdInfos = new ArrayList<AdInfo>();
		ImageCache cache = ImageCache.getInstance(activity);
		try {
			JSONObject jsonObject = new JSONObject(cfg);
			if (jsonObject.getInt("adafterdialog") == 1) {
				enterAdAfterDialog = true;
			} else {
				enterAdAfterDialog = false;
			}
			if (jsonObject.getInt("showbeginadifnone") == 1)
				enterShowIfNone = true;
			else
				enterShowIfNone = false;

			if (AdConfig.debugMode) {
				Log.d("AdAppsFactory",
						"Config - Dis EnterAD after dialog: " + enterAdAfterDialog
								+ "; Dis EnterAD if none: " + enterShowIfNone);
			}
			for (int i = 0; i < 10; i++) {
				Bitmap bitmap = null;
				if (jsonObject.has("data" + i)) {
					JSONObject data = (JSONObject) jsonObject.get("data" + i);
					final String name = (String) data.get("name");
					final String description = (String) data.get("des");
					final String packageName = (String) data.get("pkg");
					final String iconUrl = (String) data.get("img");
					final String positiveText = (String) data.get("ok");
					final String negativeText = (String) data.get("cancel");

					if (AdConfig.debugMode) {
						Log.d("AdAppsFactory",
								"Config - ---------load img----pkg = "
										+ packageName);
					}
					for (String s : AdConfig.drawableNames) {
						if (s.equals(packageName)) {
							String filename = s.replace(".", "_");
							Resources res = activity.getResources();
							int resId = res.getIdentifier(filename, "drawable",
									activity.getPackageName());
							if (resId != 0) {
								Log.d("AdAppsFactory",
										"Config - decode from resource pkg = "
												+ s);
								bitmap = BitmapFactory.decodeResource(
										activity.getResources(), resId);
							}
						}
					}

					if (bitmap == null) {
						if (cache.hasBitmap(iconUrl)) {
							if (AdConfig.debugMode) {
								Log.d("AdAppsFactory", "Config - decode from cache");
							}
							bitmap = cache.loadBitmap(iconUrl);
						} else {
							final byte[] bs = AdSession.downloadBytes(iconUrl);
							if (bs != null && bs.length != 0) {
								if (AdConfig.debugMode) {
									Log.d("AdAppsFactory",
											"Config - decode from net success");
								}
								bitmap = BitmapFactory.decodeByteArray(bs, 0,
										bs.length);
								cache.saveBitmap(iconUrl, bs);
							} else {
								if (AdConfig.debugMode) {
									Log.d("AdAppsFactory",
											"Config - decode from net fail");
								}
							}
						}
					}
					// Applies the same filter as the exit list: an icon must be present, the
					// package must not be installed, and the first entry per package wins.
					if (bitmap != null && !AdUtils.isPackageInstalled(activity, packageName)) {
						boolean exist = false;
						for (AdInfo ai : tempAdInfos) {
							if (ai.packageName.equals(packageName))
								exist = true;
						}
						if (!exist)
							tempAdInfos.add(new AdInfo(description, name,
									packageName, bitmap, positiveText,
									negativeText));
					}
				}
			}
		} catch (JSONException e) {
			Log.w("AdAppsFactory", "parse json error");
		}
		enterAds.addAll(tempAdInfos);
		handler.post(new AdRefreshRunnable(this));
		enterLoaded = true;
		handler.sendEmptyMessage(103);
	}

	/**
	 * Replaces any registered view that has the same id, so each id appears at most once. Because
	 * of that, the loop removes at most one element.
	 */
	public final void registerFeatureView(FeatureView featureView) {
		try {
			for (int i = 0; i < featureViews.size(); i++)
				if (((FeatureView) featureViews.get(i)).getId() == featureView
						.getId())
					featureViews.remove(i);
			featureViews.add(featureView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
