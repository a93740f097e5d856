/*
 * Waits for broadcasts, checks the ad unit's context for internet access, and once it is available
 * unregisters the ad unit's receiver and resumes it.
 */
package com.ironsource.mobilcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseFlowBasedAdUnit$1
  extends BroadcastReceiver
{
  final BaseFlowBasedAdUnit baseAdUnit;
  
  BaseFlowBasedAdUnit$1(BaseFlowBasedAdUnit baseAdUnit)
  {
    this.baseAdUnit = baseAdUnit;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Checks connectivity directly instead of reading the intent's extras.
    boolean connected = NetworkUtils.hasInternetConnection(this.baseAdUnit.context);
    this.baseAdUnit.log("onReceive", "mobileCore connectivity, hasInternetConnection:" + connected);
    if (connected)
    {
      // Unregistering comes before resuming.
      this.baseAdUnit.context.unregisterReceiver(this.baseAdUnit.receiver);
      this.baseAdUnit.resume();
    }
  }
}
