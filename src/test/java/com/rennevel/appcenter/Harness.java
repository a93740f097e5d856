package com.rennevel.appcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helpers: online config in a file, icons from a local server, waiting for the app's threads. */
public final class Harness {
	private static String base;
	private static boolean featured, exits;

	/** Clears the process-wide ad state that earlier tests left. */
	public static void reset() {
		System.clearProperty("umeng.config.url");
		featured = exits = false;
		AdRepository.reset();
		AdRepository.enterAdAfterDialog = AdRepository.enterShowIfNone = false;
		AdRepository.exitAdAfterDialog = AdRepository.exitShowWithDialog = false;
		FullScreenHolder.current = null;
	}

	/** Serves the online config. */
	public static void config(String json) throws Exception {
		featured = json.contains("fea_apps_v3");
		exits = json.contains("exit_apps_list_v4");
		File file = File.createTempFile("config", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json(json).getBytes(StandardCharsets.UTF_8));
		System.setProperty("umeng.config.url", file.toURI().toString());
	}

	/** JSON written with ' for " and @ for the icon server's address. */
	public static String json(String text) throws Exception {
		return text.replace('\'', '"').replace("@", server());
	}

	/** An app list: the flags, then one entry a package, named "App i", its icon on the server. */
	public static String apps(String flags, String... packages) {
		StringBuilder json = new StringBuilder("{" + flags);
		for (int i = 0; i < packages.length; i++)
			json.append(",'data" + i + "':{'name':'App " + i + "','des':'About " + i + "','pkg':'" + packages[i]
					+ "','img':'@/" + i + ".png','ok':'Install','cancel':'Close'}");
		return json.append("}").toString();
	}

	/** Builds the activity and waits until the config it fetches has been taken in. */
	public static <T extends Activity> T start(Class<T> type) throws Exception {
		T activity = Robolectric.buildActivity(type).setup().get();
		Context app = activity.getApplicationContext();
		waitFor(() -> AdUtils.getBooleanPref(app, "umeng_updated", false)
				&& (!featured || AdRepository.enterLoaded) && (!exits || AdRepository.exitLoaded));
		return activity;
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a dialog button; the dialog handles it on the main looper. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String nextStartedUri(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null || intent.getData() == null ? null : intent.getData().toString();
	}

	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** The icon server on this machine: every path answers with the launcher icon. */
	private static synchronized String server() throws Exception {
		if (base == null) {
			byte[] icon = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				exchange.sendResponseHeaders(200, icon.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(icon);
				}
			});
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		return base;
	}
}
