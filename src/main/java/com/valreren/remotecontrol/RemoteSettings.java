/*
 * Settings screen that shows a promo interstitial on open and hosts a banner whose listener
 * retries on failure. It saves the sound and vibrate checkboxes through AdUtils. The banner's a, b
 * and c calls follow destroy, pause and resume.
 */
package com.valreren.remotecontrol;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;

import com.rennevel.appcenter.AdConfig;
import com.rennevel.appcenter.AdUtils;
import com.rennevel.appcenter.InterstitialHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.iinmobi.adsdklib.AdSdk;
import com.umeng.a.f;

public class RemoteSettings extends PreferenceActivity {
	
	AdView adView;
	private e promoAd;
	private e moreAppsAd;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(this); 
		AdUtils.init(this);
		setContentView(R.layout.activity_setting);
		addPreferencesFromResource(R.xml.preferences);	
		
		promoAd = InterstitialHelper.createInterstitial(this,  "YOUR_PROMO_AD_ID", true, false);
		// Shown straight after creation, so it appears every time the screen opens.
		InterstitialHelper.showInterstitial(promoAd);

		final LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_ads);
		adView = new AdView(this);
		// The ad unit path is appended to AdConfig.admobPublisherId.
		adView.a(AdConfig.admobPublisherId + "/YOUR_BANNER_AD_ID");
		adView.a(d.g);
		// The view is added to the layout before loading, so BannerAdListener can reveal that same
		// container once an ad arrives.
		layout.addView(adView);
		// The listener reads the adView field, which is already assigned here, before the first
		// request is made.
		adView.a(new BannerAdListener(RemoteSettings.this, layout));
		final b_2 adRequest = new c().a();
		adView.a(adRequest);
		// Created up front so that a click on the more-apps preference can show it at once.
		moreAppsAd = InterstitialHelper.createInterstitial(this,  "YOUR_MORE_APPS_AD_ID", false, true);
	}

	@Override
	protected void onDestroy() {
		AdSdk.dismissFloat(this); // 释放悬浮窗口
		adView.a();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		adView.b();		
		f.a(this);		
		super.onPause();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		final String SOUND_ON = "key_soundon";
		final String MORE_APPS = "key_moreapps";
		final String VIBRATE = "key_vibrate";
		// Preferences are compared by identity with the instances found by key, so only these
		// three keys are handled.
		if (preference == findPreference(SOUND_ON)) {

			final CheckBoxPreference cbp = (CheckBoxPreference) preference;
			// The checkbox state is copied into AdUtils storage under the same key. MainActivity
			// reads key_vibrate from that storage.
			if (cbp.isChecked()) {

				AdUtils.saveBoolean(RemoteSettings.this, SOUND_ON, true);
			} else {

				AdUtils.saveBoolean(RemoteSettings.this, SOUND_ON, false);
			}
		} else if(preference == findPreference(MORE_APPS)){
			InterstitialHelper.showInterstitial(moreAppsAd);
		}else if (preference == findPreference(VIBRATE)) {

			final CheckBoxPreference cbp = (CheckBoxPreference) preference;
			if (cbp.isChecked()) {

				AdUtils.saveBoolean(RemoteSettings.this, VIBRATE, true);
			} else {

				AdUtils.saveBoolean(RemoteSettings.this, VIBRATE, false);
			}
		}
		// Super is still called for every click, including handled ones, so the default preference
		// handling also runs.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with adView.b() in onPause.
		adView.c();
		f.b(this);
	}	

}
