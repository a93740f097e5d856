/*
 * Runs on the thread started for message 106; it hands the "exit_apps_list_v4" value to
 * AdRepository.loadExitAds and does nothing when that value is null or empty.
 */
package com.rennevel.appcenter;

import com.umeng.a.f;

final class ExitAppsLoader implements Runnable {
	
	final AdMessageHandler handler;
	
	ExitAppsLoader(AdMessageHandler handler) {
		this.handler = handler;
	}
	
	public final void run() {
	    String exitAppsConfig = f.a(handler.host.activity, "exit_apps_list_v4");
	    if ((exitAppsConfig == null) || (exitAppsConfig.equals("")))
	      return;
	    AdRepository.getInstance().loadExitAds(handler.host.activity, exitAppsConfig);
	  }
}
