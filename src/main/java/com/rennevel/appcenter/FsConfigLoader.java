/*
 * Base for loaders that turn a remote JSON config into one full-screen ad choice.
 * UmengConfigLoader implements loadAd by calling fetchConfigJson and passing the result to
 * parseGame. Both helpers return null rather than throw on missing or malformed data. Preference
 * and package checks go through the stored activity.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FullScreen 广告配置信息载入器。
 */
public abstract class FsConfigLoader
{
	protected Activity activity;

	public FsConfigLoader(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * 从配置服务器读取的配置信息会是一个json，包含多个可供全屏广告选择的应用，本方法选择其中一个，作为全屏广告内容。
	 * 
	 * @return 返回全屏广告信息
	 */
	public abstract AdEntry loadAd();

	/**
	 * 从配置json的 game0..game9 中选出第一个未安装、未点击且展示次数未满的应用。
	 */
	protected final AdEntry parseGame(JSONObject json)
	{
		JSONObject game = null;
		if (json == null)
		{
			return null;
		}
		try
		{
			// Keys game0 to game9 are checked in order, and the first entry that passes every
			// filter wins. Gaps in the numbering are skipped, and keys from game10 up are never
			// read.
			for (int i = 0; i < 10; i++)
			{
				if (json.has("game" + i))
				{
					// Once pkg is present, a missing count or img field throws JSONException,
					// which is caught below and makes the whole parse return null.
					game = new JSONObject(
							json.getJSONObject("game" + i).toString());

					if (game.has("pkg"))
					{
						Log.i("GetFSGame",
								"Config - pkg = " + game.getString("pkg")
										+ "; is installed = "
										+ AdUtils.isPackageInstalled(activity,
												game.getString("pkg")));

						Log.i("GetFSGame",
								"Config - already show count = "
										+ AdEntry.getShowCount(activity,
										game.getString("pkg")) + "; need show count = "
										+ game.getString("count"));
						Log.i("GetFSGame", 
							"Config - is pkg clicked = " + AdEntry.isClicked(activity, game.getString("pkg")));
					}

					// An entry qualifies only when it has a pkg, that app is not installed, its
					// show counter is below count, and it was never clicked. With count 3, two
					// earlier shows qualify; three do not.
					if ((game.has("pkg"))
							&& (!AdUtils.isPackageInstalled(activity,
									game.getString("pkg")))
							&& (AdEntry.getShowCount(activity, game.getString("pkg")) < game.getInt("count"))
							&& (!AdEntry.isClicked(activity, game.getString("pkg"))))
						break;
				} 

				// This reset means that if the loop ends without a break, game is null and the
				// method returns null.
				game = null;
			}

			if (game == null)
			{
				return null;
			}
			return new AdEntry(game.getString("pkg"), game.getString("img"));
		} catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("GetFSGame", "parse error:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 从 umeng 获取配置。
	 */
	protected final JSONObject fetchConfigJson()
	{
		JSONObject obj = null;
		// A null string is only logged, and a parse failure also leaves obj null, so callers get
		// either a parsed object or null.
		String fsConfig = com.umeng.a.f.a(activity, "fs_v4");

		if (fsConfig != null)
		{
			try
			{
				obj = new JSONObject(fsConfig);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		} else
		{
			Log.e("GetFSGame", "get um fs config null");
		}
		return obj;
	}
}
