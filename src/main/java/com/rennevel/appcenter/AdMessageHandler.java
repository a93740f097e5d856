/*
 * Dispatches AdManager's message codes on the handler's thread, turning each code into a dialog,
 * ad wall, startup ad, store page or teardown step. Loading the featured list (103) chains two
 * follow-ups: startup ads (0), then a background thread for the exit apps list (106). Codes 3 and
 * 9 read arg1 as a flag, and 105 removes the fullscreen panel and, when
 * AdRepository.enterAdAfterDialog is set, posts 8 to show the enter ad.
 */
package com.rennevel.appcenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;

final class AdMessageHandler extends Handler {
	
	final AdManager host;
	
	AdMessageHandler(AdManager manager) {
		host = manager;
	}
	
	public final void handleMessage(Message msg) {
	      // Once the activity is finishing, every message is dropped, so no dialog or view is
	      // attached to a window that is going away.
	      if (host.activity.isFinishing())
	        return;
	      switch (msg.what)
	      {
	      case 101:
	        AdManager.showEnterAdDialog(host);
	        break;
	      case 102:
	        AdManager.showEnterAdWall(host);
	        break;
	      case 103:
	        Log.v("AD", "OK!!Featured List loaded; size = " + AdRepository.enterAds.size());
	        // Posting 0 before 106 queues the startup ads ahead of the exit list load.
	        sendEmptyMessage(0);
	        sendEmptyMessage(106);
	        break;
	      case 104:
	        AdManager.startAdLoad(host);
	        break;
	      case 0:
			  // Only for this one package name are startup ads shown through maybeShowStartupAds;
			  // every other package calls showStartupAds.
			  if (host.activity.getPackageName().equals("com.valreren.remotecontrol"))
	        {
	          host.maybeShowStartupAds();
	          break;
	        }
	      	  host.showStartupAds();
	        break;
	      case 3:
	        // An arg1 of 1 becomes true; any other value, including the default 0, becomes false.
	        AdManager.showExitAdWall(host, msg.arg1 == 1);
	        break;
	      case 9:
	        host.showExitAd(false, msg.arg1 == 1);
	        break;
	      case 5:
	    	AdUtils.openMoreApps(host.activity);
	        break;
	      case 8:
	        host.showEnterAd();
	        break;
	      case 105:
	        // tear down the fullscreen panel and release its bitmap
	        host.handler.removeMessages(105);
	        if (host.adLoadTask != null)
	          host.adLoadTask.cancelLoad();
	        if (FullScreenHolder.current != null)
	        {
	          FullScreenHolder.current.setVisibility(View.GONE);
	          ((ViewManager) FullScreenHolder.current.getParent()).removeView(FullScreenHolder.current);
	          FullScreenHolder.current = null;
	        }
	        if (FullScreenHolder.preloadedBitmap != null && !FullScreenHolder.preloadedBitmap.isRecycled())
	          FullScreenHolder.preloadedBitmap.recycle();
	        // The bitmap reference is cleared even when it was already recycled, so later code
	        // sees only null.
	        FullScreenHolder.preloadedBitmap = null;
	        host.adLoadTask = null;
	        if (AdRepository.enterAdAfterDialog)
	          host.handler.sendEmptyMessage(8);
	        break;	        
	      case 106:
	        // The exit list is loaded on a new thread rather than on this handler's thread.
	        new Thread(new ExitAppsLoader(this)).start();
	        break;
	      }
	    }
}
