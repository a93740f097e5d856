/*
 * Demo activity that sets AdConfig in a static block, then in onCreate initialises AdUtils, builds
 * the AdManager and enables push with MyPushIntentService. Buttons and the back key drive the ads
 * by posting codes to the AdManager handler. The lifecycle methods keep the com.umeng.a.f calls
 * around pause and resume, reset the exit guard on resume, and on destroy cancel queued codes
 * before shutting down AdSession and AdRepository.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends Activity{
	/**
	 * Runs once when the class loads, before any AdManager reads these values; debugMode true also
	 * skips the publish-name check in AdManager.
	 */
	static
	{
		AdConfig.cacheDirName = ".examplevendor";
		AdConfig.enterAdId = "YOUR_ENTER_AD_UNIT_ID";
		AdConfig.exitAdId = "YOUR_EXIT_AD_UNIT_ID";
		
		AdConfig.publishName = "CHANGEME";
		AdConfig.debugMode = true;
	}
	
	private AdManager adManager;
	
    @Override
	public void onBackPressed() {
		// super is not called, so the back key does not finish the activity here; code 3 goes to
		// the manager's handler instead.
		adManager.handler.sendEmptyMessage(3);
	}
    
    @Override
    protected void onPause() {
        com.umeng.a.f.a(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        com.umeng.a.f.b(this);
        // Clears the exit guard each time the activity returns, so showExitAdWall can take its ad
        // paths again.
        adManager.clearAdInFlight();
    }
    
    @Override
    protected void onDestroy() {
    	
    	// Queued codes are removed before AdSession and AdRepository are torn down.
    	adManager.cancelPendingMessages();
		AdSession.shutdown();
		AdRepository.reset();
    	
    	super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( AdUtils.getLayoutId(this, "ad_demo_test") );
        
        // AD
		AdUtils.init(this);
		// Built after AdUtils.init; onBackPressed, onResume and onDestroy all use this field.
		adManager = new AdManager(this);
		// umeng push
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		PushAgent.getInstance(this).onAppStart();
		if ( AdConfig.debugMode )
			Log.v("MainActivity","umtoken = "+UmengRegistrar.getRegistrationId(this));
		
    }
    
    public void onClick(View view) {
		// Ids are resolved by resource name on every click and compared with the clicked view; the
		// next-activity button opens AD_TestActivity2 with request code 1.
		int idShowEnterAppDlg = AdUtils.getIdId(this, "btn_show_enter_ad_dialog");
		int idShowEnterAdWall = AdUtils.getIdId(this, "btn_show_enter_ad_appwall");
		int idShowBanner = AdUtils.getIdId(this, "btn_show_banner");
		int idHideBanner = AdUtils.getIdId(this, "btn_hide_banner");
		int idEnterNext = AdUtils.getIdId(this, "btn_enternextactivity");
		AdUtils.getIdId(this, "btn_show_intersittial");
		AdUtils.getIdId(this, "btn_show_ad_done");
		
		int idShowMoreApps = AdUtils.getIdId(this, "btn_show_more_apps");
		int idShowFs = AdUtils.getIdId(this, "btn_show_fullscreen");
		int idHideFS = AdUtils.getIdId(this, "btn_hide_fullscreen");
		
		int viewId = view.getId();
		if ( viewId == idShowEnterAppDlg ){
			adManager.getHandler().sendEmptyMessage(101);
		} else if ( viewId == idShowEnterAdWall ){
			adManager.getHandler().sendEmptyMessage(102);
		}
		else if ( viewId == idShowBanner || viewId == idHideBanner ){
			// banner buttons have no action here
		}
		else if ( viewId == idEnterNext ){
			Intent intent = new Intent();
			intent.setClass(this, AD_TestActivity2.class);
			startActivityForResult(intent, 1);
		}
		else if ( viewId == idShowMoreApps ){
			adManager.getHandler().sendEmptyMessage(5);
		}
		else if ( viewId == idShowFs )
		{
			adManager.getHandler().sendEmptyMessage(104);
		}
		else if ( viewId == idHideFS )
		{
			adManager.getHandler().sendEmptyMessage(105);
		}
	}
    
}
