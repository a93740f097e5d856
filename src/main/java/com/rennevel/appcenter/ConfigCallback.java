/*
 * Runs when a JSON config result arrives. A non-null result stores the version and marks the
 * config as updated. A null result, if no update has ever succeeded and startup ads are done,
 * clears that flag and posts 8 for the enter ad. Either way the featured list is loaded when
 * "fea_apps_v3" is non-empty.
 */
package com.rennevel.appcenter;

import android.util.Log;

import com.umeng.a.f;

import org.json.JSONObject;

final class ConfigCallback implements com.umeng.a.a.a_2 {
	
	final AdManager host;
	
	ConfigCallback(AdManager manager) {

		host = manager;
	}
	
	public final void a(JSONObject jsonobject) {
		
		
	      if (jsonobject != null)
	      {
	    	  Log.v("AD", "received!!");
	          AdUtils.saveString(host.activity, "version", f.a(host.activity, "version"));
	    	  AdUtils.saveBoolean(host.activity, "umeng_updated", true); 
	      }
	      else
	      {
	        Log.v("AD", "receive null!!");
	        if (!AdUtils.getBooleanPref(host.activity, "umeng_updated", false))
	        {
	        	if (host.startupAdsDone)
	        	{
	        		// Clearing startupAdsDone first means later null results do not post 8 again
	        		// until the flag is set once more.
	        		host.startupAdsDone=false;
	        		host.handler.sendEmptyMessage(8);
	        	}
	        		
	        }
	      }
	      // This step runs for null and non-null results alike, and it returns early only when the
	      // featured config is null or empty.
	      String featuredConfig = f.a(host.activity, "fea_apps_v3");
	      if ((featuredConfig == null) || (featuredConfig.equals("")))
	        return;
	      AdRepository.getInstance().loadEnterAds(host.activity, featuredConfig, host.handler);
	    }
}
