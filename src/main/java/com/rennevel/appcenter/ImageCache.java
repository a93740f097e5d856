/*
 * Process-wide image cache keyed by an encoding of the image URL. It uses external storage when
 * that is mounted at first use, and internal files otherwise. getInstance creates the single
 * instance lazily, and the chosen store does not change afterwards. hasBitmap, saveBitmap and
 * loadBitmap derive the same key from the URL, so an image saved under one URL string is found
 * only by that exact string.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 图片缓存类，负责存储和载入图片
 * 根据运行时的状态，调用ImageStore的不同实现，其自身使用图片文件名（URL）的编码来决定存储位置
 */
public final class ImageCache extends CacheBase
{
	private static ImageCache instance = null;

	ImageStore store = null;

	private ImageCache(Context context)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			store = new ExternalImageStore();
		} else
		{
			store = new InternalImageStore(context);
		}
	}

	public static ImageCache getInstance(Context context)
	{
		// When internal storage is chosen, the first caller's context is the one the store keeps.
		if (instance == null)
		{
			instance = new ImageCache(context);
		}
		return instance;
	}

	public final Bitmap loadBitmap(String url)
	{
		Bitmap bitmap = null;
		try
		{
			String key = new String(KeyEncoder.encode(url.getBytes()));
			byte[] bytes = store.loadBytes(key);

			// A missing file makes bytes null, so the resulting exception is caught and a cache
			// miss returns null.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * 保存图片
	 */
	public final void saveBitmap(String url, byte[] image)
	{
		String key = new String(KeyEncoder.encode(url.getBytes()));
		store.saveBytes(key, image);
	}

	public final boolean hasBitmap(String url)
	{
		String key = new String(KeyEncoder.encode(url.getBytes()));
		return store.exists(key);
	}
}
