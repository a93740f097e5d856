/*
 * Checks the edge rules of the ad library under Robolectric. It covers how the enter and exit
 * lists drop installed and repeated packages and handle bad JSON, which full-screen game is
 * chosen, and how the enter dialog, enter wall, exit, full-screen overlay, more-apps link and rate
 * dialog behave. Each test starts from Harness.reset so that static AdRepository and
 * FullScreenHolder state from another test is cleared. Most tests serve a config through
 * Harness.config, wait in Harness.start until the background fetch is taken in, and then read the
 * latest AlertDialog or the started intent's URI.
 */
package com.rennevel.appcenter;

import static com.rennevel.appcenter.AppCenterTest.click;
import static com.rennevel.appcenter.Harness.apps;
import static com.rennevel.appcenter.Harness.json;
import static com.rennevel.appcenter.Harness.latestDialog;
import static com.rennevel.appcenter.Harness.nextStartedUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.umeng.a.f;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules, branches and error paths that the ad library rests on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
	/**
	 * Two featured apps with adafterdialog 0 and showbeginadifnone 1; Harness.apps names them App
	 * 0 and App 1 in order.
	 */
	private static final String ONE_EACH = "'fea_apps_v3':"
			+ apps("'adafterdialog':0,'showbeginadifnone':1", "com.example.one", "com.example.two");

	@Before
	public void setUp() {
		Harness.reset();
	}

	/**
	 * Flattens a list of AdInfo into "name package;" pairs, so one string assertion checks both
	 * order and content; an empty list gives an empty string.
	 */
	private static String names(java.util.List<?> ads) {
		StringBuilder names = new StringBuilder();
		for (Object ad : ads)
			names.append(((AdInfo) ad).name).append(' ').append(((AdInfo) ad).packageName).append(';');
		return names.toString();
	}

	@Test
	public void enterListDropsInstalledAndRepeatedAppsAndKeepsFlagsReadBeforeAnError() throws Exception {
		Activity activity = Robolectric.buildActivity(AD_TestActivity2.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper());
		Harness.install("com.example.installed");
		AdRepository repository = AdRepository.getInstance();
		// Harness.install makes the second package appear installed, and the third package repeats
		// the first.
		repository.loadEnterAds(activity, json(apps("'adafterdialog':1,'showbeginadifnone':1", "com.example.a",
				"com.example.installed", "com.example.a")), handler);
		// Of data0 to data2 only App 0 is kept: App 1 is installed and App 2 repeats
		// com.example.a, so the first occurrence wins.
		assertEquals("App 0 com.example.a;", names(AdRepository.enterAds));
		assertTrue(AdRepository.enterAdAfterDialog && AdRepository.enterShowIfNone);

		AdRepository.reset();
		// A semicolon is not JSON, yet the list is still marked loaded, with no entries.
		repository.loadEnterAds(activity, ";", handler);
		assertTrue(AdRepository.enterLoaded && AdRepository.enterAds.isEmpty());

		// This list lacks showbeginadifnone: adafterdialog 0 is still taken, showIfNone keeps its
		// earlier true, and com.example.b is not added.
		repository.loadEnterAds(activity, json(apps("'adafterdialog':0", "com.example.b")), handler);
		assertFalse(AdRepository.enterAdAfterDialog);
		assertTrue(AdRepository.enterShowIfNone);
		assertTrue(AdRepository.enterAds.isEmpty());
	}

	@Test
	public void exitListStartsFromTheEnterListAndDropsInstalledAndRepeatedApps() throws Exception {
		Activity activity = Robolectric.buildActivity(AD_TestActivity2.class).setup().get();
		Harness.install("com.example.installed");
		// The enter list is loaded first because the exit list is built on top of it; here it
		// holds App 0 com.example.a.
		AdRepository.getInstance().loadEnterAds(activity, json(apps("'adafterdialog':0,'showbeginadifnone':0",
				"com.example.a")), new Handler(Looper.getMainLooper()));
		AdRepository.loadExitAds(activity, json(apps("'adafterdialog':1,'showwithdialog':1", "com.example.a",
				"com.example.installed", "com.example.c")));
		// The enter list's App 0 comes first. The exit config's data0 repeats com.example.a and
		// data1 is installed, so only App 2 com.example.c is added.
		assertEquals("App 0 com.example.a;App 2 com.example.c;", names(AdRepository.exitAds));
		assertTrue(AdRepository.exitAdAfterDialog && AdRepository.exitShowWithDialog);

		// An empty string still marks the exit list loaded, with no entries.
		AdRepository.loadExitAds(activity, "");
		assertTrue(AdRepository.exitLoaded && AdRepository.exitAds.isEmpty());

		AdRepository.loadExitAds(activity, json(apps("'adafterdialog':0", "com.example.d")));
		assertFalse(AdRepository.exitAdAfterDialog);
		assertTrue(AdRepository.exitShowWithDialog);
		// Without showwithdialog, adafterdialog 0 is taken, showWithDialog stays true from the
		// first load, and com.example.d is not added; only the enter list's app is left.
		assertEquals("App 0 com.example.a;", names(AdRepository.exitAds));
	}

	@Test
	public void fullScreenGameSkipsInstalledShownAndClickedGames() throws Exception {
		Activity activity = Robolectric.buildActivity(AD_TestActivity2.class).setup().get();
		Harness.install("com.example.installed");
		// Show counts are kept per package under "hasShowed" + package, and clicks under
		// "hasclicked" + package.
		AdUtils.saveInt(activity, "hasShowedcom.example.shown", 2);
		AdUtils.saveBoolean(activity, "hasclickedcom.example.clicked", true);
		// game0 is installed, game1 has been shown 2 times against a count of 2, and game2 has
		// been clicked. game3 is absent, so the loader must read past a missing index to reach
		// game4.
		JSONObject config = new JSONObject(json("{'game0':{'pkg':'com.example.installed','img':'i0','count':1},"
				+ "'game1':{'pkg':'com.example.shown','img':'i1','count':2},"
				+ "'game2':{'pkg':'com.example.clicked','img':'i2','count':5},"
				+ "'game4':{'pkg':'com.example.fresh','img':'i4','count':1}}"));
		FsConfigLoader loader = new UmengConfigLoader(activity);
		AdEntry game = loader.parseGame(config);
		assertEquals("com.example.fresh i4", game.packageName + " " + game.imageUrl);
		// One show reaches game4's count of 1, so no game is left and parseGame returns null.
		AdUtils.saveInt(activity, "hasShowedcom.example.fresh", 1);
		assertNull(loader.parseGame(config));
	}

	@Test
	public void enterDialogNeverOffersAnAppTwiceThenShowsTheInterstitial() throws Exception {
		Harness.config("{'version':'1'," + ONE_EACH + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		// Each click offers the next app not yet offered, titled App 0 and then App 1; the
		// negative button closes the dialog and starts no activity.
		for (String name : new String[] { "App 0", "App 1" }) {
			click(demo, "btn_show_enter_ad_dialog");
			AlertDialog dialog = latestDialog();
			assertEquals(name, shadowOf(dialog).getTitle().toString());
			Harness.press(dialog, AlertDialog.BUTTON_NEGATIVE);
			assertFalse(dialog.isShowing());
			assertNull(nextStartedUri(demo));
		}
		// Once both apps have been offered, the third click falls back to the dialog whose message
		// is "Ad".
		click(demo, "btn_show_enter_ad_dialog");
		assertEquals("Ad", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void enterWallWithOneAppShowsItsDialogAndWithNoneTheInterstitial() throws Exception {
		Harness.config("{'version':'1'," + ONE_EACH + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		// Removing App 0 leaves one app, so the wall shows that app's single dialog instead of a
		// list.
		AdRepository.enterAds.remove(0);
		click(demo, "btn_show_enter_ad_appwall");
		assertEquals("App 1", shadowOf(latestDialog()).getTitle().toString());
		// With no apps left, the wall shows the "Ad" dialog.
		AdRepository.enterAds.clear();
		click(demo, "btn_show_enter_ad_appwall");
		assertEquals("Ad", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void exitFinishesOfflineOrWithNothingToShowAndShowsTheAdBeforeTheConfig() throws Exception {
		MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
		Harness.waitFor(() -> latestDialog() != null); // no config: the enter ad
		AlertDialog enterAd = latestDialog();
		// Back shows a new dialog and holds off the finish until that dialog is dismissed.
		early.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(latestDialog() != enterAd && latestDialog().isShowing());
		assertFalse(early.isFinishing());
		latestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(early.isFinishing());

		// Both lists are invalid JSON and end up empty, so back finishes at once and the same
		// dialog is still the latest one.
		Harness.config("{'version':'1','fea_apps_v3':';','exit_apps_list_v4':';'}");
		MainActivity none = Harness.start(MainActivity.class);
		AlertDialog before = latestDialog();
		none.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(none.isFinishing());
		assertTrue(before == latestDialog());

		// With no network, back still finishes the screen.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		Harness.offline();
		offline.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offline.isFinishing());
	}

	@Test
	public void fullScreenAdClosesOnCloseAreaBackOrTimeAndOpensTheMarketElsewhere() throws Exception {
		// A count of 9 lets the same game be shown four times in this test.
		Harness.config("{'version':'1','fs_v4':{'game0':{'pkg':'com.example.game','img':'@/g.png','count':9}}}");
		MainActivity demo = Harness.start(MainActivity.class);
		FullScreenView overlay = show(demo);
		// The image's layout params from the first overlay give the tap positions for every later
		// show, so each show must lay out the image the same way.
		FrameLayout.LayoutParams image = (FrameLayout.LayoutParams) overlay
				.findViewById(AdUtils.getIdId(demo, "fs_image")).getLayoutParams();
		// A tap 2 px inside the image's bottom-left corner hits the close area: the overlay goes
		// and no market page opens.
		tap(overlay, image.leftMargin + 2, image.topMargin + image.height - 2);
		assertNull(FullScreenHolder.current);
		assertNull(nextStartedUri(demo));

		overlay = show(demo);
		// Back needs both the down and the up event before the overlay closes.
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(FullScreenHolder.current);

		show(demo);
		// With no input, the overlay closes by itself within 20 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertNull(FullScreenHolder.current);

		overlay = show(demo);
		assertFalse(AdEntry.isClicked(demo, "com.example.game"));
		// A tap in the middle of the image closes the overlay, opens the game's market page and
		// marks the game clicked.
		tap(overlay, image.leftMargin + image.width / 2, image.topMargin + image.height / 2);
		assertNull(FullScreenHolder.current);
		assertEquals("market://details?id=com.example.game", nextStartedUri(demo));
		assertTrue(AdEntry.isClicked(demo, "com.example.game"));
	}

	/**
	 * The overlay appears only after background work, so the holder is polled rather than read
	 * once.
	 */
	private static FullScreenView show(MainActivity demo) throws Exception {
		click(demo, "btn_show_fullscreen");
		Harness.waitFor(() -> FullScreenHolder.current != null);
		return FullScreenHolder.current;
	}

	/**
	 * Only an ACTION_UP event is sent, and it is enough for the overlay to act.
	 */
	private static void tap(FullScreenView overlay, int x, int y) {
		overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreAppsOpensThePublisherPageForAnInstalledAppOrDefaultAndSearchesAName() throws Exception {
		// moreapp names a package that is installed below, so the publisher search opens instead
		// of that package's market page.
		Harness.config("{'version':'1','moreapp':'com.example.more'}");
		MainActivity demo = Harness.start(MainActivity.class);
		Harness.install("com.example.more");
		AdUtils.openMoreApps(demo);
		assertEquals("market://search?q=pub:" + AdConfig.publishName, nextStartedUri(demo));

		// 'default' maps to AdConfig.publishName; any other value is searched as the publisher
		// name as given.
		for (String moreapp : new String[] { "default", "ExamplePublisher" }) {
			Harness.config("{'moreapp':'" + moreapp + "'}");
			f.c(demo);
			Harness.waitFor(() -> f.a(demo, "moreapp").equals(moreapp));
			AdUtils.openMoreApps(demo);
			assertEquals("market://search?q=pub:" + (moreapp.equals("default") ? AdConfig.publishName : moreapp),
					nextStartedUri(demo));
		}
	}

	@Test
	public void rateDialogStaysAwayAfterNoThanksAndOffline() throws Exception {
		Harness.config("{'version':'1'}");
		MainActivity demo = Harness.start(MainActivity.class);
		// The first call shows the dialog and returns true. Here the positive button starts no
		// activity, and afterwards the dialog does not come back.
		assertTrue(AdUtils.showExitRateDialog(demo));
		Harness.press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertNull(nextStartedUri(demo));
		assertFalse(AdUtils.showExitRateDialog(demo));

		// Clearing dontshowagain is not enough on its own: while offline the call returns false
		// and no new dialog appears.
		AdUtils.saveBoolean(demo, "dontshowagain", false);
		Harness.offline();
		AlertDialog before = latestDialog();
		assertFalse(AdUtils.showExitRateDialog(demo));
		assertTrue(before == latestDialog());
	}
}
