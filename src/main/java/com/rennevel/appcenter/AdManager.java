/*
 * Runs the ad flows for one Activity. The constructor builds an enter and an exit
 * com.google.android.gms.ads.e, each keyed by the publisher id, a slash and its own ad id, then
 * makes the com.umeng.a.f setup calls. At startup, maybeShowStartupAds and showStartupAds read the
 * online "ad_enter_v4" string and either call showEnterAd or post codes 101, 102 and 104 to the
 * AdMessageHandler. On exit, showExitAdWall picks among the AdRepository exit wall, the exit ad
 * through showExitAd, and exitActivity. The flags adInFlight, enterAdPending and startupAdsDone
 * carry state between these calls and the listeners that are given this manager.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.b_2;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class AdManager {
	/**
	 * Preference key for the online-config flag; showExitAdWall reads the same "umeng_updated"
	 * literal directly, so both must change together.
	 */
	private final String updatedFlagKey = "umeng_updated";
	
	Activity activity = null;
	com.google.android.gms.ads.e enterInterstitial;
	private com.google.android.gms.ads.e exitInterstitial;
	/**
	 * True once the exit flow has handed off to the exit ad or to leaving; while it is true,
	 * showExitAdWall goes straight to exitActivity. MainActivity clears it in onResume.
	 */
	boolean adInFlight = false;

	/**
	 * Last task started by startAdLoad; each online call replaces the reference.
	 */
	FullScreenLoadTask adLoadTask = null;
	/**
	 * Set when showEnterAd finds its ad null or a() false, cleared when it calls b().
	 */
	public boolean enterAdPending = false;
	/**
	 * True until showStartupAds passes its gate and clears it, so a second call does nothing
	 * unless something sets it true again.
	 */
	public boolean startupAdsDone = true;
	
	AlertDialog dialog = null;
	/**
	 * Shared with FullScreenLoadTask and MainActivity, which post codes to it;
	 * cancelPendingMessages removes the listed codes.
	 */
	Handler handler = new AdMessageHandler(this);
	
	public AdManager(Activity activity) {
		// Outside debug mode, a publish name still equal to "CHANGE_ME" finishes the activity, but
		// construction carries on, so every field is still set.
		if (AdConfig.debugMode == false
				&& AdConfig.publishName.equals("CHANGE_ME")) {
			Log.e("AD", "need change publish name");
			activity.finish();
		}
		this.activity = activity;
		startupAdsDone = true;
		// enter ad
		enterInterstitial = new com.google.android.gms.ads.e(
				this.activity);
		// The unit string is the publisher id, a slash, then the enter id; publisher "P" with id
		// "E" gives "P/E". An empty enter id is only logged below.
		enterInterstitial.a( AdConfig.admobPublisherId +"/"+ 
								AdConfig.enterAdId );
		if ( AdConfig.enterAdId.equals("") )
			Log.e("AD","ADMOB_ENTER_AD_ID is null");
		// Only the enter ad gets a listener here; the exit ad's listener is set later, in
		// showExitAd.
		enterInterstitial.a( new AdListenerAdapter(this) );
		if ( AdConfig.debugMode == true )
			Log.d("AD","Config - ENTER_ADMOB ID = "+ AdConfig.admobPublisherId +"/"+ 
					AdConfig.enterAdId);
		@SuppressWarnings("deprecation")
		b_2 rqst = new com.google.android.gms.ads.c().a();
		enterInterstitial.a(
				rqst);

		// exit ad
		exitInterstitial = new com.google.android.gms.ads.e( 
				this.activity ); 
		exitInterstitial.a( AdConfig.admobPublisherId +"/"+ 
							AdConfig.exitAdId );
		if ( AdConfig.exitAdId.equals("") )
			Log.e("AD","ADMOB_EXIT_AD_ID is null");
		if ( AdConfig.debugMode == true )
			Log.d("AD","Config - ENTER_ADMOB ID = "+ AdConfig.admobPublisherId +"/"+ 
					AdConfig.exitAdId);
		exitInterstitial.a(
				new com.google.android.gms.ads.c().a()
				);
		
		// umeng statistics
		com.umeng.a.f.a(AdConfig.debugMode);
		com.umeng.a.f.c(this.activity);
		// umeng online config
		com.umeng.a.f.a(
				new ConfigCallback(this) );
	}

	/**
	 * Show the exit app wall, or fall back to the exit interstitial / leaving the activity
	 */
	static void showExitAdWall( AdManager manager, boolean homeNeeded ) {
		// Offline, or with an exit already in flight, the app leaves at once without any ad.
		if ( !manager.adInFlight && AdUtils.isNetworkAvailable(manager.activity) ) {
			// Until the online config has been marked updated, the exit ad path is taken instead
			// of the wall.
			if ( !AdUtils.getBooleanPref(manager.activity, "umeng_updated", false) ) {
				manager.adInFlight = true;
				manager.showExitAd(true, homeNeeded);
			} else {
				// A non-empty exit list shows the wall; this path returns without setting
				// adInFlight, so a later call can open the wall again.
				if ( AdRepository.exitAds != null && AdRepository.exitAds.size() > 0 ) {
					if ( AdRepository.exitShowWithDialog ) {
						// When the exit ad shows with the wall, message 9 is posted after 2500 ms with
						// arg1 set to 1 when home is needed, else 0. The wall dialog is shown as well.
						if ( homeNeeded ) {
							manager.handler.sendMessageDelayed(
									manager.handler.obtainMessage(9, 1, 0), 2500L);
						} else {
							manager.handler.sendMessageDelayed(
									manager.handler.obtainMessage(9, 0, 0), 2500L);
						}
					}
					for ( int idx = 0; idx < AdRepository.exitAds.size(); ++idx ) {
						AdUtils.logEvent(manager.activity, "adcount",
								"exitwall_show_" + ((AdInfo) AdRepository.exitAds.get(idx)).packageName);
					}
					ArrayList exitAds = AdRepository.exitAds;
					View wallView = ((LayoutInflater) manager.activity.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(
									AdUtils.getLayoutId(manager.activity, "ad_wall"), null);
					AlertDialog.Builder builder = 
							new AlertDialog.Builder(manager.activity);
					builder.setView(wallView);
					builder.setTitle(AdUtils.getStringId(manager.activity, "ad_enter_appwall_title"));
					builder.setPositiveButton(AdUtils.getStringId(manager.activity, "ad_exit_appwall_exit_btn"),
							new WallCloseListener(manager, homeNeeded));
					builder.setNegativeButton(AdUtils.getStringId(manager.activity, "ad_exit_appwall_cancel_btn"),
							new DismissOnlyListener(manager));
					builder.setNeutralButton(AdUtils.getStringId(manager.activity, "ad_exit_appwall_more_btn"),
							new WallMoreListener(manager));
					// The exit and enter walls share the ad_wall layout and AdListAdapter, told
					// apart by the "exitwall" or "enterwall" tag.
					AdListAdapter adapter = new AdListAdapter(manager.activity, exitAds, "exitwall");
					((ListView) wallView.findViewById(
							AdUtils.getIdId(manager.activity, "ad_list"))).setAdapter(adapter);
					// A finishing activity gets no dialog, and a failure while showing is logged
					// as an event and swallowed; either way the method returns here.
					try {
						if (!manager.activity.isFinishing()) {
							builder.create().show();
						}
						return;
					} catch (Exception ex) {
						AdUtils.logEvent(manager.activity, "exception",
								"exit adwall dialog ex");
						return;
					}
				}
				// With no exit apps listed, the exit is marked in flight, then leaves directly
				// when neither exit-ad flag is set or goes through showExitAd otherwise.
				manager.adInFlight = true;
				if ( !AdRepository.exitAdAfterDialog && !AdRepository.exitShowWithDialog ) {
					manager.exitActivity(homeNeeded);
				} else {
					manager.showExitAd(true, homeNeeded);
				}
			}
		} else {
			manager.exitActivity(homeNeeded);
		}
	}

	/**
	 * Picks the first featured app that is not installed and, for the enter icon, not yet
	 * recorded. The record grows like ";pkgA;pkgB", and each name is matched between separators.
	 */
	final void showSingleAd( boolean bEnterIcon ) {
		AdInfo currentAd = null;
		
		// single enter ad dialog
		String alreadyShowApp =
				AdUtils.getStringPref(
					activity, "AlreadyShowedApp_Begin", "");
		// The loop breaks on the first qualifying app, and otherwise resets currentAd, so it ends
		// null when none qualifies. Worked case: record ";ab" and candidate "a" give ";ab;", which
		// lacks ";a;", so "a" qualifies unless it is installed.
		for ( int idx = 0; idx < AdRepository.enterAds.size(); ++idx){
			currentAd = (AdInfo) AdRepository.enterAds.get(idx);
			// With bEnterIcon false the record is ignored, but an installed package is still
			// skipped.
			if ( ( bEnterIcon == false ||
					!(alreadyShowApp + ";").contains( ";" + currentAd.packageName + ";") )
					&& !AdUtils.isPackageInstalled( activity, currentAd.packageName ) )
			{
				break;
			}
			else
			{
				currentAd = null;
			}
		}
		
		if (currentAd == null) {
			// If no app qualifies and enterShowIfNone is false, nothing is shown.
			if ( AdRepository.enterShowIfNone )
			{
				Log.v("AD","none featured");
				showEnterAd();
			}
		} else {
			
			if ( bEnterIcon )
			{
				AdUtils.logEvent(activity,
						"adcount", "enter_dialog_show_"+currentAd.packageName);
			}
			else
			{
				AdUtils.logEvent(activity, "adcount",
						"enterwall_oneapp_show_"+currentAd.packageName);
			}
			
			// mark app it shown
			alreadyShowApp = AdUtils.getStringPref(
					activity, "AlreadyShowedApp_Begin", "");
			alreadyShowApp = alreadyShowApp + ";"+currentAd.packageName;
			AdUtils.saveString(activity, "AlreadyShowedApp_Begin",
					alreadyShowApp );
			
			LayoutInflater adViewFactory = LayoutInflater.from(activity);
			int layoutId = AdUtils.getLayoutId(activity, "ad_icondialog");
			View customizeView = adViewFactory.inflate(
					layoutId, null);
			AlertDialog.Builder builder = 
					new AlertDialog.Builder(activity);
			builder.setView(customizeView);
			String desc = currentAd.description;

			((TextView) customizeView.findViewById( 
					AdUtils.getIdId(activity, "ad_description") 
					)).setText( desc );

			((ImageView) customizeView.findViewById(
	        		AdUtils.getIdId(activity, "ad_image") 
	        		)).setImageBitmap(currentAd.icon);
			
			builder.setTitle(currentAd.name);
			builder.setPositiveButton( currentAd.positiveLabel,
					new AppClickListener(this,currentAd, bEnterIcon) );
			builder.setNegativeButton( currentAd.negativeLabel, 
					new AppCloseListener(this, bEnterIcon, currentAd) );
			// Nothing is shown while the activity finishes; the positive button is tinted green by
			// a MULTIPLY filter only after show(), and any exception becomes an "enter icon dialog
			// ex" event.
			try {
				if (!activity.isFinishing()) {			
					dialog = builder.create();
					dialog.show();
					Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					
					button.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
				}
			} catch (Exception ex) {
				AdUtils.logEvent(activity, "exception",
						"enter icon dialog ex");
			}
		}
	}
	/**
	 * Show the AdMob ad
	 */
	@SuppressWarnings("deprecation")
	final void showExitAd( boolean exitActivityFlag, boolean homeNeeded ) {

		if (exitInterstitial == null) {
			Log.w("AD", "exit interstitial is null");
		} else 
		{
			// A true flag installs AdLoadedListener carrying homeNeeded; false passes null,
			// replacing any listener that an earlier exiting call installed.
			if ( exitActivityFlag == true )
			{
				exitInterstitial.a( 
					new AdLoadedListener( this, homeNeeded ) );
			}
			else
			{
				exitInterstitial.a( (com.google.android.gms.ads.a_2) null );
			}
			
			// When a() reports true, b() is called and this method does not leave by itself.
			if (exitInterstitial != null && exitInterstitial.a()
				) {
				if ( AdConfig.debugMode == true )
					Log.d("AD","Config - showExit admob cp, exitActivity when closed = "+exitActivityFlag );
				exitInterstitial.b();
			}
			else
			{
				if ( AdConfig.debugMode == true )
				{
					Log.d("AD","Config - showExit admob cp, but ad doesn't loaded = "+exitActivityFlag);
				}
				// Exits here only when the exit ad does not show with the wall, so a pending exit
				// wall can still run.
				if ( false == AdRepository.exitShowWithDialog && exitActivityFlag == true )
				{
					exitActivity(homeNeeded);
				}
			}
		}
	}
	
	/**
	 * homeNeeded true starts the home-screen intent and leaves this activity alive behind it;
	 * false finishes the activity.
	 */
	final void exitActivity(boolean homeNeeded) {
		if (homeNeeded) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			activity.startActivity(i);
		} else {
			activity.finish();
		}
	}

	/**
	 * Show the AdMob ad
	 */
	@SuppressWarnings("deprecation")
	final void showEnterAd() {
		
		// A null enter ad is only logged; control then falls into the else branch below, which
		// marks the ad pending.
		if (enterInterstitial == null) {
			Log.w("AD", "enter interstitial is null");
		}
		if (enterInterstitial != null && enterInterstitial.a() ) {
			enterInterstitial.b();
			enterAdPending = false;
			if ( AdConfig.debugMode )
				Log.d("AD","Config - showEnter admob cp");
		}
		else
		{
			enterAdPending = true;
			if ( AdConfig.debugMode )
				Log.d("AD","Config - showEnter admob cp, but ad doesnt loaded");
		}
	}
	/**
	 * All three gates must hold: the enter list is loaded, the updated flag is set, and
	 * startupAdsDone is still true. The flag is cleared before the network check, so a call made
	 * offline at that point uses up the single run.
	 */
	final synchronized void showStartupAds() {
		// The value is a string of tokens tested with contains; "admob;myad_wall" calls
		// showEnterAd and posts 102.
		String adsIds = com.umeng.a.f.a( activity, "ad_enter_v4" );
		if ( AdConfig.debugMode ) Log.d("AD","Config - show ad_begin = "
					+ adsIds );
		if (AdRepository.enterLoaded == false)
		{
			Log.i("AD", "featured list is not loaded!");
		}
		if ( AdUtils.getBooleanPref(activity, updatedFlagKey, false) == false )
		{
			Log.i("AD", "online data didn't updated!");
		}
		if (AdRepository.enterLoaded == true && 
				AdUtils.getBooleanPref(activity, updatedFlagKey, false) == true &&
				startupAdsDone == true)
		{
			startupAdsDone = false;
			if (AdUtils.isNetworkAvailable(activity)) {
				// Null, empty, ";" or a full-width "；" all become "", which matches no token, so
				// nothing is shown.
				if ( adsIds == null || adsIds.equals("") || 
						adsIds.equals(";") || adsIds.equals("；") ){
					adsIds = "";
				}
				if ( adsIds.contains("admob") )
				{
					showEnterAd();
				}
				// The dialog wins over the wall, so a value holding both posts only 101; the
				// full-screen code 104 does not depend on either.
				if ( adsIds.contains("myad_dialog") )
				{
					handler.sendEmptyMessage(101);
				}
				else if ( adsIds.contains("myad_wall") )
				{
					handler.sendEmptyMessage(102);
				}
				if ( adsIds.contains("myad_fs") )
				{
					handler.sendEmptyMessage(104);
				}
			}
		}
	}

	static void showEnterAdDialog( AdManager manager ) {
		manager.showSingleAd(true);
	}

	/**
	 * Both this method and showStartupAds lock this manager, and the nested call re-enters the
	 * same lock.
	 */
	synchronized final void maybeShowStartupAds() {
		// Calls showStartupAds only when online, so an offline call leaves startupAdsDone set.
		if (AdUtils.isNetworkAvailable(activity)) {
			showStartupAds();
		}
	}

	/**
	 * Show the enter app wall, or a single app dialog when only one app is featured
	 */
	static void showEnterAdWall( AdManager manager ) {
		// A null or empty list reaches showEnterAd only when enterShowIfNone is set. Exactly one
		// app skips the wall and goes to showSingleAd(false), which ignores the shown-app record.
		if ( AdRepository.enterAds != null && AdRepository.enterAds.size() > 0 ) {
			if ( AdRepository.enterAds.size() != 1 ) {
				for ( int idx = 0; idx < AdRepository.enterAds.size(); ++idx ) {
					AdUtils.logEvent(manager.activity, "adcount",
							"enterwall_show_" + ((AdInfo) AdRepository.enterAds.get(idx)).packageName);
				}
				ArrayList featuredAds = AdRepository.enterAds;
				Log.v("AD", "showBeginAd_Style_appwall, list size = " + featuredAds.size());
				View wallView = ((LayoutInflater) manager.activity.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
								AdUtils.getLayoutId(manager.activity, "ad_wall"), null);
				AlertDialog.Builder builder = 
						new AlertDialog.Builder(manager.activity);
				builder.setView(wallView);
				builder.setTitle(AdUtils.getStringId(manager.activity, "ad_enter_appwall_title"));
				builder.setPositiveButton(AdUtils.getStringId(manager.activity, "ad_enter_appwall_exit_btn"),
						new ExitDialogListener(manager));
				AdListAdapter adapter = new AdListAdapter(manager.activity, featuredAds, "enterwall");
				((ListView) wallView.findViewById(
						AdUtils.getIdId(manager.activity, "ad_list"))).setAdapter(adapter);
				// As with the exit wall, a finishing activity gets no dialog and a failure is
				// logged as "enterwall dialog ex"; both cases return here.
				try {
					if (!manager.activity.isFinishing()) {
						builder.create().show();
					}
					return;
				} catch (Exception ex) {
					AdUtils.logEvent(manager.activity, "exception",
							"enterwall dialog ex");
					return;
				}
			}
			manager.showSingleAd(false);
		} else if ( AdRepository.enterShowIfNone ) {
			Log.v("AD", "none featured");
			manager.showEnterAd();
		}
	}

	/**
	 * Offline calls start nothing and keep the previous adLoadTask. Online, each call builds a
	 * fresh FullScreenLoadTask that shares this manager's handler and runs it with an empty
	 * NameValuePair array.
	 */
	static void startAdLoad( AdManager manager ) {
		if ( AdUtils.isNetworkAvailable(manager.activity) ) {
			manager.adLoadTask = new FullScreenLoadTask(manager.activity, manager.handler);
			manager.adLoadTask.execute(new NameValuePair[0]);
		}
	}

	/**
	 * Static setter for the in-flight guard that showExitAdWall checks; clearAdInFlight undoes it.
	 */
	static void markAdInFlight( AdManager manager ) {
		manager.adInFlight = true;
	}
	
	public final Handler getHandler(){
		return this.handler;
	}
	public final void clearAdInFlight(){
		this.adInFlight = false;
	}
	
	/**
	 * Removes each queued message whose code is listed, which covers 9, 101, 102 and 104 posted
	 * here and 3, 5 and 105 posted by MainActivity; codes outside the list stay queued.
	 */
	public final void cancelPendingMessages()
	{
		int codes[] = { 0, 3, 5, 6, 7, 101, 102, 103, 104, 105, 8, 106, 9 };
		for ( int i = 0; i < codes.length; ++ i){
			handler.removeMessages(codes[i]);
		}
	}
}
