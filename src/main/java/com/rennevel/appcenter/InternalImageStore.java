/*
 * Stores each blob as a private file in the app's internal files directory, named by its key.
 * saveBytes overwrites any existing file and deletes it if a write fails. loadBytes returns null
 * for a missing or unreadable file. exists checks the file path directly.
 */
package com.rennevel.appcenter;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 将文件存储到内部存储
 */
public final class InternalImageStore implements ImageStore
{
	private Context context = null;

	public InternalImageStore(Context context)
	{
		this.context = context;
	}

	@Override
	public final void saveBytes(String key, byte[] value)
	{
		// MODE_PRIVATE overwrites any existing file.
		try (FileOutputStream fos = this.context.openFileOutput(key, Context.MODE_PRIVATE))
		{
			fos.write(value);
			fos.flush();
		} catch (Exception e)
		{
			try
			{
				// On write failure the partly written file is deleted so exists never reports a
				// truncated image.
				if (exists(key))
				{
					context.deleteFile(key);
				}
			} catch (Exception e2)
			{
				e2.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	@Override
	public final byte[] loadBytes(String key)
	{
		if (exists(key))
		{
			try (FileInputStream fis = this.context.openFileInput(key))
			{
				// The buffer is sized from available() on the freshly opened file and filled by a
				// single read.
				byte[] buf = new byte[fis.available()];
				fis.read(buf);
				return buf;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public final boolean exists(String key)
	{
		// getFileStreamPath resolves the key in the same directory that openFileOutput writes to.
		return this.context.getFileStreamPath(key).exists();
	}
}
