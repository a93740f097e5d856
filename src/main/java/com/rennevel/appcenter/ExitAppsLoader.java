package com.rennevel.appcenter;

import com.umeng.a.f;

final class ExitAppsLoader implements Runnable {
	
	final AdMessageHandler handler;
	
	ExitAppsLoader(AdMessageHandler paramAdMessageHandler) {
		handler = paramAdMessageHandler;
	}
	
	/**
	 * Runs off the main thread; an empty or missing config value leaves the exit list unloaded.
	 */
	public final void run() {
	    String str = f.a(handler.host.activity, "exit_apps_list_v4");
	    if ((str == null) || (str.equals("")))
	      return;
	    AdRepository.getInstance().loadExitAds(handler.host.activity, str);
	  }
}
