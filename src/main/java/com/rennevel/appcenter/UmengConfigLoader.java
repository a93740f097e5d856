/*
 * Loads the full-screen ad by fetching the config JSON and passing it to parseGame, returning null
 * when no config is available.
 */
package com.rennevel.appcenter;

import android.app.Activity;

import org.json.JSONObject;

public final class UmengConfigLoader extends FsConfigLoader
{
	public UmengConfigLoader(Activity activity)
	{
		super(activity);
	}

	@Override
	public final AdEntry loadAd()
	{
		JSONObject configJson = super.fetchConfigJson();
		if ((configJson != null) && (!configJson.equals("")))
		{
			return super.parseGame(configJson);
		}
		return null;
	}
}
