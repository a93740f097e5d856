/*
 * Background task that picks a full-screen ad from the config, fetches its image, and shows the ad
 * on the UI thread. doInBackground chooses the entry, switches to an _l image in landscape, and
 * fills FullScreenHolder.preloadedBitmap from ImageCache or the network, caching any downloaded
 * bytes. onPostExecute builds a FullScreenView with that bitmap, shows it, and sends message 105
 * to the handler after 20 seconds. If nothing qualified and AdRepository.enterShowIfNone is set,
 * it sends message 8 instead. onCancelled clears and recycles the shared holder state.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

/**
 * 加载全屏广告的异步器
 */
public final class FullScreenLoadTask extends AsyncTask
{

	private Activity activity = null;

	private Handler handler = null;

	/**
	 * Set by cancelLoad so that onPostExecute ignores the result and shows nothing.
	 */
	private boolean cancelled = false;

	private FsConfigLoader configLoader;

	public FullScreenLoadTask(Activity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
		configLoader = new UmengConfigLoader(this.activity);
	}

	private AdEntry loadFullScreenAd()
	{
		AdEntry adInfo = null;
		if (activity == null)
		{
			return null;
		}

		try
		{
			adInfo = configLoader.loadAd();
			if (adInfo != null)
			{
				// For example, ad.jpg becomes ad_l.jpg; URLs with any other ending stay unchanged.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					// 横屏时使用带 _l 后缀的图片
					if (adInfo.imageUrl.endsWith(".jpg"))
						adInfo.imageUrl = adInfo.imageUrl.substring(0,
								adInfo.imageUrl.length() - 4) + "_l.jpg";
					if (adInfo.imageUrl.endsWith(".png"))
						adInfo.imageUrl = adInfo.imageUrl.substring(0,
								adInfo.imageUrl.length() - 4) + "_l.png";
				}

				// download image
				ImageCache cache = ImageCache.getInstance(activity);
				// The cache key comes from the already adjusted URL, so portrait and landscape
				// images are cached separately.
				if (cache.hasBitmap(adInfo.imageUrl))
				{
					Log.d("FullScreen", "Config - get Fs img from Cache");
					FullScreenHolder.preloadedBitmap = cache
							.loadBitmap(adInfo.imageUrl);
				} else
				{
					Log.d("FullScreen", "Config - get Fs img from net");
					// When the download returns null, nothing is cached, and the holder check
					// below decides the result.
					byte[] imageBytes = AdSession.downloadBytes(adInfo.imageUrl);
					if (imageBytes != null)
					{
						cache.saveBitmap(adInfo.imageUrl, imageBytes);
						FullScreenHolder.preloadedBitmap = BitmapFactory
								.decodeByteArray(imageBytes, 0, imageBytes.length);
					}
				}

				// The entry is returned only when the holder has a bitmap; otherwise the result is
				// null.
				if (FullScreenHolder.preloadedBitmap != null)
				{
					return adInfo;
				}
				Log.w("FullScreen", "Config - fs image load fail");
				return null;
			}

		} catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public final void cancelLoad()
	{
		this.cancelled = true;
		// cancel(false) lets a running doInBackground finish; AsyncTask then calls onCancelled
		// instead of onPostExecute.
		if (getStatus() != Status.FINISHED)
			cancel(false);
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadFullScreenAd();
	}

	@Override
	protected final void onCancelled()
	{
		// Clears the shared holder so a later load does not reuse this view or a recycled bitmap.
		FullScreenHolder.current = null;
		if ((FullScreenHolder.preloadedBitmap != null)
				&& (!FullScreenHolder.preloadedBitmap.isRecycled()))
			FullScreenHolder.preloadedBitmap.recycle();
		FullScreenHolder.preloadedBitmap = null;
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		AdEntry adInfo = (AdEntry) result;
		if (cancelled)
		{

		} else if (adInfo == null)
		{
			Log.v("FullScreen", "Config - full screen is null");
			if (AdRepository.enterShowIfNone)
				handler.sendEmptyMessage(8);
		} else
		{
			FullScreenHolder.current = new FullScreenView(activity, handler,
					adInfo, FullScreenHolder.preloadedBitmap);
			FullScreenHolder.current.layoutImage().show();
			AdUtils.logEvent(activity, "adcount",
					"fs_show_" + adInfo.packageName);
			// Sends 105, the same message FullScreenView sends on back or close, 20 seconds after
			// the ad is shown.
			handler.sendEmptyMessageDelayed(105, 20000L);
		}
	}
}
