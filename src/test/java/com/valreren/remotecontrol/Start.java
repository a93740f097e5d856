/*
 * The start: Robolectric hosts the app. The plain test run skips this class; run it as
 *   mvn -q test -Dtest=Start -Dactivity=com.valreren.remotecontrol.MainActivity [-Dclicks=btn_power,back]
 * It builds the activity through the manifest, performs each click (a view id name, a menu item id
 * name, or back), then prints what the screen shows and draws it into target/start-<name>.png (a
 * real picture with -Drobolectric.graphicsMode=NATIVE). It asserts nothing.
 */
package com.valreren.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// The log file's length is taken before anything runs, so that later only the lines
		// appended during this run get printed.
		String log = System.getenv("REMOTE_CONTROL_LOG");
		long logStart = log == null ? 0 : new File(log).length();
		// Without -Dactivity this falls back to MainActivity; a class that is not an Activity
		// makes asSubclass throw before anything is built.
		Class<? extends Activity> type = Class.forName(
				System.getProperty("activity", MainActivity.class.getName())).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		settle();
		// An empty property splits into one empty string, which the trim check skips; "btn_power,
		// ,back" gives two clicks.
		for (String click : System.getProperty("clicks", "").split(",")) {
			if (!click.trim().isEmpty()) {
				perform(activity, click.trim());
				settle();
			}
		}
		System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = topDialog();
		if (dialog != null) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		// Peeking leaves the intent in place and shows only the next one started, not every one.
		Intent started = shadowOf(activity).peekNextStartedActivity();
		if (started != null)
			System.out.println("== started: " + started.toUri(0));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== notification, opens " + (n.contentIntent == null ? null
					: shadowOf(n.contentIntent).getSavedIntent().toUri(0)));
			if (n.contentView != null)
				print(n.contentView.apply(activity, new FrameLayout(activity)), "");
		}
		// Reading starts at the recorded length, so a log of 100 bytes before the run has only
		// bytes past 100 printed.
		if (log != null && new File(log).length() > logStart) {
			System.out.println("== receiver (" + log + ")");
			try (RandomAccessFile in = new RandomAccessFile(log, "r")) {
				in.seek(logStart);
				for (String line; (line = in.readLine()) != null;)
					System.out.println(line);
			}
		}
		draw(activity, dialog, new File("target/start-" + type.getSimpleName() + ".png"));
	}

	/** Lets the main looper and background work run. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of idling plus 50 ms sleeps give roughly one second for background threads
		// to finish and post their results back to the main looper.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * The list is walked from the end, so the most recently shown dialog that is still showing
	 * wins and dismissed ones are passed over.
	 */
	private static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private static void perform(Activity activity, String click) {
		Dialog dialog = topDialog();
		if (click.equals("back")) {
			// Both key actions are sent because back is acted on at the up that follows a down; a
			// showing dialog takes them instead of the activity.
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (dialog != null)
					dialog.dispatchKeyEvent(key);
				else
					activity.dispatchKeyEvent(key);
			}
			return;
		}
		Resources res = activity.getResources();
		// The app's own ids are tried first, then the framework's, such as button1 on an alert
		// dialog; with neither found the id stays 0.
		int id = res.getIdentifier(click, "id", activity.getPackageName());
		if (id == 0)
			id = res.getIdentifier(click, "id", "android");
		// The dialog is searched first, so a view in it wins over one with the same id in the
		// activity beneath.
		View view = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
		if (view == null)
			view = activity.getWindow().getDecorView().findViewById(id);
		// When no view carries the id, it is tried as a menu item of the activity.
		if (view != null)
			view.performClick();
		else
			shadowOf(activity).clickMenuItem(id);
	}

	private static void print(View view, String indent) {
		// Hidden views are skipped, but a view with no parent is still printed, such as a
		// notification layout applied apart from any window.
		if (!view.isShown() && view.getParent() != null)
			return;
		String name = "";
		try {
			// Ids made in code have no resource entry, so the lookup throws and the view prints
			// without a name.
			if (view.getId() != View.NO_ID)
				name = view.getResources().getResourceEntryName(view.getId()) + " ";
		} catch (Resources.NotFoundException e) {
			// an id made in code
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// A line reads like two spaces per level, then "btn_power Button "Power"".
		System.out.println(indent + name + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static void draw(Activity activity, Dialog dialog, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Each side is at least 1 because a bitmap cannot be zero-sized, as with a window that was
		// never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			// The dialog is centred on the picture: a 480x800 screen and a 400x200 dialog shift
			// the canvas by 40 and 300.
			canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + file);
	}
}
