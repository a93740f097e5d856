/*
 * Tests the remote control app built on the ad library: its buttons, its menu, its settings screen
 * and its banner. Each button press is expected to append a line to the file named by the
 * REMOTE_CONTROL_LOG environment variable, which lastReceived reads back. The settings test saves
 * the sound and vibrate checkboxes, then starts the remote to check that it follows them.
 */
package com.valreren.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.rennevel.appcenter.AdUtils;
import com.rennevel.appcenter.Harness;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
	/**
	 * The eleven remote buttons; each one sends its resource entry name.
	 */
	private static final int[] BUTTONS = { R.id.btn_power, R.id.btn_channel_add, R.id.btn_channel_min,
			R.id.btn_volume_add, R.id.btn_volume_min, R.id.btn_home, R.id.btn_3d, R.id.btn_plug, R.id.btn_fav,
			R.id.btn_num, R.id.btn_channel };

	@Before
	public void setUp() {
		Harness.reset();
	}

	@Test
	public void startShowsTheButtonsAndTheEnterAdWhenNoConfigArrives() throws Exception {
		// No config is served, yet the "Ad" enter dialog still appears and the screen stays open.
		MainActivity remote = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : BUTTONS)
			assertTrue(remote.findViewById(id).isShown());
		Harness.waitFor(() -> Harness.latestDialog() != null);
		assertEquals("Ad", shadowOf(Harness.latestDialog()).getMessage().toString());
		assertFalse(remote.isFinishing());
	}

	@Test
	public void buttonVibratesAndSendsItsNameToTheReceiver() throws Exception {
		Harness.config("{'version':'1'}");
		MainActivity remote = Harness.start(MainActivity.class);
		for (int id : BUTTONS) {
			remote.findViewById(id).performClick();
			// Each press logs "0 0 " followed by the button's resource entry name.
			assertEquals("0 0 " + remote.getResources().getResourceEntryName(id), lastReceived());
		}
		// The last press vibrates for 200 ms.
		assertEquals(200, shadowOf(vibrator(remote)).getMilliseconds());
		assertTrue(shadowOf(vibrator(remote)).isVibrating());
	}

	@Test
	public void menuShowsMoreAppsAdAndOpensSettings() throws Exception {
		Harness.config("{'version':'1'}");
		MainActivity remote = Harness.start(MainActivity.class);
		// More apps shows exactly one dialog, and settings starts RemoteSettings.
		shadowOf(remote).clickMenuItem(R.id.menu_more_apps);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		shadowOf(remote).clickMenuItem(R.id.menu_setting);
		assertEquals(RemoteSettings.class.getName(),
				shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsShowAdsAndSaveTheCheckboxesThatTheRemoteReads() throws Exception {
		Harness.config("{'version':'1'}");
		RemoteSettings settings = Robolectric.buildActivity(RemoteSettings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Opening settings shows one interstitial dialog and a visible banner whose first child is
		// an AdView.
		assertEquals("promo interstitial", 1, dialogs.size());
		LinearLayout banner = (LinearLayout) settings.findViewById(R.id.layout_ads);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());

		ListView list = settings.getListView();
		// The first two items turn sound on and vibrate off; the third item opens a second dialog.
		shadowOf(list).performItemClick(0); // sound
		shadowOf(list).performItemClick(1); // vibrate
		assertTrue(AdUtils.getBooleanPref(settings, "key_soundon", false));
		assertFalse(AdUtils.getBooleanPref(settings, "key_vibrate", true));
		shadowOf(list).performItemClick(2); // more apps
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// A remote started afterwards still logs the press but does not vibrate, because vibrate
		// was turned off.
		MainActivity remote = Harness.start(MainActivity.class);
		remote.findViewById(R.id.btn_power).performClick();
		assertEquals("0 0 btn_power", lastReceived());
		assertFalse(shadowOf(vibrator(remote)).isVibrating());
	}

	@Test
	public void bannerFailureRequestsAgainUntilAnAdLoads() throws Exception {
		RemoteSettings settings = Robolectric.buildActivity(RemoteSettings.class).setup().get();
		LinearLayout container = new LinearLayout(settings);
		// The container starts hidden, so the VISIBLE checked below can only come from the
		// listener's handling.
		container.setVisibility(View.GONE);
		BannerAdListener listener = new BannerAdListener(settings, container);
		settings.adView.a(listener);
		listener.a(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, container.getVisibility());
	}

	private static Vibrator vibrator(Context context) {
		return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private static String lastReceived() throws Exception {
		// The last line is the latest message; an empty log makes get fail with an index error.
		List<String> lines = Files.readAllLines(Paths.get(System.getenv("REMOTE_CONTROL_LOG")));
		return lines.get(lines.size() - 1);
	}
}
