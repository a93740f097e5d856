package com.rennevel.appcenter;

/**
 * Settings of the ad library, filled by the host app's static block before an AdManager is built.
 */
public final class AdConfig {
	public static String cacheDirName = "";
	public static String enterAdId = "";
	public static String exitAdId = "";
	public static String publishName = "CHANGE_ME";
	public static boolean debugMode = false;
	public static String admobPublisherId = "";
	/** Packages whose icon is bundled as a drawable named after the package. */
	public static String[] drawableNames = new String[0];
}
