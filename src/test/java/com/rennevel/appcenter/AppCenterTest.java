/*
 * Walks through each part of the ad library once, reached the way a user would: from the demo
 * MainActivity's buttons and back key, from a second screen, from a push message and through the
 * image cache. Tests serve their config with Harness.config and wait in Harness.start until the
 * fetch and both app lists are taken in. Results are then read from the latest AlertDialog, the
 * next started intent, the notification manager or AdRepository's static fields. AdRulesTest
 * reuses the click helper.
 */
package com.rennevel.appcenter;

import static com.rennevel.appcenter.Harness.apps;
import static com.rennevel.appcenter.Harness.latestDialog;
import static com.rennevel.appcenter.Harness.nextStartedUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** One test for each part of the ad library, driven from the demo screen and the app's own starts. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {
	/**
	 * Two featured apps with adafterdialog 1 and showbeginadifnone 1, named App 0 and App 1.
	 */
	static final String FEATURED = "'fea_apps_v3':"
			+ apps("'adafterdialog':1,'showbeginadifnone':1", "com.example.one", "com.example.two");

	@Before
	public void setUp() {
		Harness.reset();
	}

	/**
	 * Finds the button by resource name through AdUtils.getIdId, clicks it, and runs the main
	 * looper so that any dialog or intent it posts exists before the test looks.
	 */
	static void click(MainActivity demo, String id) {
		demo.findViewById(AdUtils.getIdId(demo, id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlineConfigIsSavedAndLoadsTheFeaturedAndExitLists() throws Exception {
		// Version 7 must be saved as the "version" preference. The exit list holds the two
		// featured apps followed by com.example.three, so it has 3 entries with com.example.three
		// at index 2.
		Harness.config("{'version':'7'," + FEATURED + ",'exit_apps_list_v4':"
				+ apps("'adafterdialog':0,'showwithdialog':0", "com.example.three") + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		assertEquals("7", AdUtils.getStringPref(demo, "version", null));
		assertEquals(2, AdRepository.enterAds.size());
		assertEquals("App 0", ((AdInfo) AdRepository.enterAds.get(0)).name);
		// The icon is fetched from Harness's local server, so a non-null bitmap shows that the
		// download ran.
		assertNotNull(((AdInfo) AdRepository.enterAds.get(0)).icon);
		assertEquals(3, AdRepository.exitAds.size());
		assertEquals("com.example.three", ((AdInfo) AdRepository.exitAds.get(2)).packageName);
	}

	@Test
	public void enterDialogOffersTheFirstAppAndInstallOpensTheMarketThenTheInterstitial() throws Exception {
		Harness.config("{'version':'1'," + FEATURED + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		click(demo, "btn_show_enter_ad_dialog");
		AlertDialog dialog = latestDialog();
		assertEquals("App 0", shadowOf(dialog).getTitle().toString());
		// The dialog's description comes from the entry's des field.
		assertEquals("About 0", ((TextView) dialog.findViewById(AdUtils.getIdId(demo, "ad_description"))).getText());
		// With adafterdialog 1, the positive button closes the dialog, opens the market page and
		// then shows the "Ad" interstitial.
		Harness.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.example.one", nextStartedUri(demo));
		assertEquals("Ad", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void enterWallListsTheFeaturedAppsAndARowOpensItsMarketPage() throws Exception {
		Harness.config("{'version':'1'," + FEATURED + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		click(demo, "btn_show_enter_ad_appwall");
		// ad_list belongs to the wall dialog's layout, so it is looked up on the dialog and not on
		// the activity.
		ListView list = (ListView) latestDialog().findViewById(AdUtils.getIdId(demo, "ad_list"));
		assertEquals(2, list.getAdapter().getCount());
		// Builds row 1 straight from the adapter without a layout pass; clicking it opens
		// com.example.two.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("App 1", ((TextView) row.findViewById(AdUtils.getIdId(demo, "ad_name"))).getText());
		row.performClick();
		assertEquals("market://details?id=com.example.two", nextStartedUri(demo));
		// A list holding one null entry: its row still builds, and a click on it starts nothing.
		ArrayList<AdInfo> empty = new ArrayList<>();
		empty.add(null);
		new AdListAdapter(demo, empty, "enterwall").getView(0, null, list).performClick();
		assertNull(nextStartedUri(demo));
	}

	@Test
	public void backShowsTheExitWallWhoseButtonsOpenMoreAppsAndExit() throws Exception {
		// With moreapp set to default, the neutral button goes to the publisher search; the exit
		// list has the two featured apps plus com.example.three.
		Harness.config("{'version':'1','moreapp':'default'," + FEATURED + ",'exit_apps_list_v4':"
				+ apps("'adafterdialog':0,'showwithdialog':0", "com.example.three") + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		demo.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog wall = latestDialog();
		assertEquals("Featured apps", shadowOf(wall).getTitle().toString());
		assertEquals(3, ((ListView) wall.findViewById(AdUtils.getIdId(demo, "ad_list"))).getAdapter().getCount());
		assertEquals("Cancel", wall.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The neutral button opens more apps and leaves the screen running.
		Harness.press(wall, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://search?q=pub:" + AdConfig.publishName, nextStartedUri(demo));
		assertFalse(demo.isFinishing());
		// The dialog that a second back brings up has a positive button that finishes the screen.
		demo.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		Harness.press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(demo.isFinishing());
	}

	@Test
	public void fullScreenAdShowsTheFirstEligibleGameUntilHidden() throws Exception {
		// A count of 2 allows this show; the show count is stored per package and reads 1
		// afterwards.
		Harness.config("{'version':'1','fs_v4':{'game0':{'pkg':'com.example.game','img':'@/game.png','count':2}}}");
		MainActivity demo = Harness.start(MainActivity.class);
		click(demo, "btn_show_fullscreen");
		Harness.waitFor(() -> FullScreenHolder.current != null);
		FullScreenView overlay = FullScreenHolder.current;
		assertTrue(overlay.isShown());
		assertNotNull(overlay.findViewById(AdUtils.getIdId(demo, "fs_image")));
		assertEquals(1, AdEntry.getShowCount(demo, "com.example.game"));
		// Hiding clears the holder and detaches the overlay from its parent.
		click(demo, "btn_hide_fullscreen");
		assertNull(FullScreenHolder.current);
		assertNull(overlay.getParent());
	}

	@Test
	public void moreAppsOpensTheConfiguredAppsMarketPage() throws Exception {
		// The configured package is not installed here, so its own market page opens, unlike the
		// installed case in AdRulesTest.
		Harness.config("{'version':'1','moreapp':'com.example.more'}");
		MainActivity demo = Harness.start(MainActivity.class);
		click(demo, "btn_show_more_apps");
		assertEquals("market://details?id=com.example.more", nextStartedUri(demo));
	}

	@Test
	public void featureBannerShowsTheFeaturedAppsInTurnAndOpensTheMarket() throws Exception {
		// Three featured apps with adafterdialog 0 and showbeginadifnone 0.
		Harness.config("{'version':'1','fea_apps_v3':" + apps("'adafterdialog':0,'showbeginadifnone':0",
				"com.example.app0", "com.example.app1", "com.example.app2") + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		click(demo, "btn_enternextactivity");
		// The second screen is built from the intent that the button started, so it gets the
		// extras that the demo screen passed.
		Intent next = shadowOf(demo).getNextStartedActivity();
		AD_TestActivity2 second = Robolectric.buildActivity(AD_TestActivity2.class, next).setup().get();
		FeatureView banner = (FeatureView) AdRepository.getInstance().featureViews.get(0);
		TextView name = (TextView) banner.findViewById(AdUtils.getIdId(second, "banner_appname"));
		// Two 9-second waits: the shown name must change between them and stay one of App 0 to App
		// 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		String first = name.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		String then = name.getText().toString();
		assertTrue(first + " then " + then, banner.isShown() && !first.equals(then) && then.matches("App [012]"));
		banner.performClick();
		// charAt(4) is the digit in "App n", which matches the package suffix, so the click must
		// open that app's page.
		assertEquals("market://details?id=com.example.app" + then.charAt(4), nextStartedUri(second));
	}

	@Test
	public void featureBannerHiddenWhileOfflineShowsAgainOnceOnline() throws Exception {
		Harness.config("{'version':'1'," + FEATURED + "}");
		MainActivity demo = Harness.start(MainActivity.class);
		FeatureView banner = (FeatureView) AdRepository.getInstance().featureViews.get(0);
		// The current network infos are kept so that they can be put back after going offline.
		ConnectivityManager cm = (ConnectivityManager) demo.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		Harness.offline();
		// Leaving and coming back while offline hides the banner; restoring wifi and mobile and
		// coming back again shows it.
		leaveAndReturn(demo);
		assertFalse(banner.isShown());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		leaveAndReturn(demo);
		assertTrue(banner.isShown());
	}

	/** The screen's window goes to the background and comes back, as the system tells it. */
	private static void leaveAndReturn(MainActivity demo) {
		ViewRootImpl window = demo.getWindow().getDecorView().getViewRootImpl();
		window.dispatchAppVisibility(false);
		window.dispatchAppVisibility(true);
		// Idling lets the work posted on the visibility change run before the banner is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushPostsANotificationThatOpensTheMarketOrTheApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A newapp push posts notification 8888; tapping it opens the market page of pkg, and its
		// custom view shows the title.
		push(app, "{'extra':{'action':'newapp','pkg':'com.example.new','title':'New game','des':'Try it'}}");
		Harness.waitFor(() -> shadowOf(manager).getNotification(8888) != null);
		Notification notification = shadowOf(manager).getNotification(8888);
		assertEquals("market://details?id=com.example.new",
				shadowOf(notification.contentIntent).getSavedIntent().getData().toString());
		// The RemoteViews are inflated into a throwaway parent so that the title text can be read.
		View content = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("New game", ((TextView) content.findViewById(AdUtils.getIdId(app, "notif_title"))).getText());

		// Cancelling first ensures that the next wait sees only the second notification, which
		// reuses id 8888.
		manager.cancelAll();
		// An open push has no pkg; tapping it starts the app's own MainActivity.
		push(app, "{'extra':{'action':'open','title':'Hello','des':'Come back'}}");
		Harness.waitFor(() -> shadowOf(manager).getNotification(8888) != null);
		assertEquals(app.getPackageName() + ".MainActivity", shadowOf(shadowOf(manager).getNotification(8888)
				.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static void push(Context app, String body) {
		// The body goes as JSON in the "body" extra, with each ' turned into ".
		Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body", body.replace('\'', '"'));
		// Creates the service and delivers one start command; callers then poll because the
		// notification is not checked synchronously.
		Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void rateDialogAsksOnceAndRateOpensTheMarket() throws Exception {
		Harness.config("{'version':'1'}");
		MainActivity demo = Harness.start(MainActivity.class);
		// Here the negative button rates: it opens the app's own market page, and afterwards the
		// dialog is not shown again.
		assertTrue(AdUtils.showExitRateDialog(demo));
		AlertDialog dialog = latestDialog();
		assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
		Harness.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=" + demo.getPackageName(), nextStartedUri(demo));
		assertFalse(AdUtils.showExitRateDialog(demo));
	}

	@Test
	public void demoScreenOpensTheSecondScreenAndReleasesTheAdsOnDestroy() throws Exception {
		Harness.config("{'version':'1'," + FEATURED + "}");
		// Built through a controller so that the test can drive the screen through to destroy.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Harness.waitFor(() -> AdRepository.enterLoaded);
		MainActivity demo = controller.get();
		click(demo, "btn_enternextactivity");
		assertEquals(AD_TestActivity2.class.getName(),
				shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
		// Destroying the demo screen empties the enter list and clears enterLoaded.
		controller.pause().stop().destroy();
		assertTrue(AdRepository.enterAds.isEmpty());
		assertFalse(AdRepository.enterLoaded);
	}

	@Test
	public void imageCacheKeepsImagesByUrlInExternalOrInternalStorage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher icon's raw bytes serve as the image data.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
		// Runs once with external storage mounted and once with it removed, so both storage
		// locations are covered.
		for (String state : new String[] { Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED }) {
			ShadowEnvironment.setExternalStorageState(state);
			// The cache is a singleton; clearing its instance field by reflection makes
			// getInstance pick its storage again for the new state.
			Field instance = ImageCache.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			ImageCache cache = ImageCache.getInstance(app);
			// The URL contains ':', '/', '?' and '=', which the cache key must turn into a usable
			// file name.
			cache.saveBitmap("http://example.test/icon.png?size=48", png);
			assertTrue(state, cache.hasBitmap("http://example.test/icon.png?size=48"));
			assertNotNull(state, cache.loadBitmap("http://example.test/icon.png?size=48"));
			// A URL that was never saved gives false and null rather than an error.
			assertFalse(state, cache.hasBitmap("http://example.test/other.png"));
			assertNull(state, cache.loadBitmap("http://example.test/other.png"));
		}
	}
}
