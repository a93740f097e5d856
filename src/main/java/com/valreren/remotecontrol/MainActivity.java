/*
 * Shows the remote's buttons, vibrates on each tap if enabled, and forwards the tapped button's
 * name to JniConnector. It also starts the ad and push services on create and releases them on
 * destroy. Analytics calls to f are paired across pause and resume.
 */
package com.valreren.remotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rennevel.appcenter.AdConfig;
import com.rennevel.appcenter.AdManager;
import com.rennevel.appcenter.AdRepository;
import com.rennevel.appcenter.AdSession;
import com.rennevel.appcenter.AdUtils;
import com.rennevel.appcenter.InterstitialHelper;
import com.rennevel.appcenter.MyPushIntentService;
import com.google.android.gms.ads.e;
import com.iinmobi.adsdklib.AdSdk;
import com.umeng.a.f;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends Activity implements View.OnClickListener{
	static {
		AdConfig.cacheDirName = ".sysstudio";
		AdConfig.enterAdId = "YOUR_PRIMARY_AD_ID";
		AdConfig.exitAdId = "YOUR_SECONDARY_AD_ID";
		AdConfig.publishName = "ExampleStudio";
		AdConfig.debugMode = false;
	}	

	private final static String TAG = "MainActivity";

	private AdManager appCenter;
	Handler handler = new Handler();
	private e moreAppsAd;

	@Override
	public void onBackPressed() {
		// Super is not called, so the default finish is skipped. What back does is left to the
		// AdManager handler's handling of message 3.
		appCenter.getHandler().sendEmptyMessage(3);
	}
	
	@Override
	public void onClick(View view) {
		// Defaults to true when the key was never saved. RemoteSettings writes this key when its
		// checkbox is clicked.
		boolean vibrate = AdUtils.getBooleanPref(this, "key_vibrate", true);
		if(vibrate){
			Vibrator vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
		// Each case sends the string matching its view id. An id not listed sends nothing but has
		// already vibrated.
		switch (view.getId()) {
		case R.id.btn_power:
			JniConnector.sendButton("btn_power");
			break;
		case R.id.btn_channel_add:
			JniConnector.sendButton("btn_channel_add");
			break;
		case R.id.btn_channel_min:
			JniConnector.sendButton("btn_channel_min");
			break;
		case R.id.btn_volume_add:
			JniConnector.sendButton("btn_volume_add");
			break;
		case R.id.btn_volume_min:
			JniConnector.sendButton("btn_volume_min");
			break;
		case R.id.btn_home:
			JniConnector.sendButton("btn_home");
			break;
		case R.id.btn_3d:
			JniConnector.sendButton("btn_3d");
			break;
		case R.id.btn_plug:
			JniConnector.sendButton("btn_plug");
			break;
		case R.id.btn_fav:
			JniConnector.sendButton("btn_fav");
			break;
		case R.id.btn_num:
			JniConnector.sendButton("btn_num");
			break;
		case R.id.btn_channel:
			JniConnector.sendButton("btn_channel");
			break;
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The ad SDK is set up before the layout is inflated.
		AdSdk.initSdk(this); 
		setContentView(R.layout.activity_main);
		
		AdUtils.init(this);
		appCenter = new AdManager(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        PushAgent.getInstance(this).onAppStart();	
        // debugMode is set to false in the static block above, so the token is logged only if that
        // value is changed.
        if(AdConfig.debugMode){
        	Log.v(TAG, "umtoken = " + UmengRegistrar.getRegistrationId(this));
		   }        
        // Created once per activity and shown later from the options menu.
        moreAppsAd = InterstitialHelper.createInterstitial(this,  "YOUR_MORE_APPS_AD_ID", false, true);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Services are released before super.onDestroy, while the activity is still valid.
		AdSdk.dismissFloat(this); // 释放悬浮窗口
		appCenter.cancelPendingMessages();
		AdSession.shutdown();
		AdRepository.reset();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_more_apps:
			InterstitialHelper.showInterstitial(moreAppsAd);
			break;
		case R.id.menu_setting:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, RemoteSettings.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The super result is returned even for handled items, so this method does not report them
		// as consumed on its own.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		f.a(this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with f.a in onPause.
		f.b(this);
		appCenter.clearAdInFlight();				
	}

}
