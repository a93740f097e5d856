/*
 * ImageStore that keeps raw bytes as files in a directory named AdConfig.cacheDirName on external
 * storage. The directory is created on construction if it is missing.
 */
package com.rennevel.appcenter;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ExternalImageStore implements ImageStore{
	private String cacheDir = "";
	public ExternalImageStore()
	{
		String systemFileDir = Environment.getExternalStorageDirectory().getPath();
		// The path ends with a separator, so each file name is simply appended to it.
		cacheDir = systemFileDir + File.separator + AdConfig.cacheDirName + File.separator;
		File file = new File(cacheDir);
		if(!file.exists())
			file.mkdirs();
	}
	/**
	 * The name is used as given under the cache directory. An error is printed, not thrown, so a
	 * failed save goes unnoticed by callers.
	 */
	@Override
	public final void saveBytes(String filename, byte[] data)
	{
		try(FileOutputStream fos = new FileOutputStream(cacheDir + filename)){
		fos.write(data);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public final byte[] loadBytes(String filename)
	{
		try(FileInputStream fis = new FileInputStream(cacheDir + filename)){
		// The buffer is sized from available() and filled by a single read. Any error, such as a
		// missing file, returns null.
		byte[] data = new byte[fis.available()];
		fis.read(data);
		return data;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Reports only whether a file with that name exists under the cache directory.
	 */
	@Override
	public final boolean exists(String filename)
	{
		File file = new File(cacheDir + filename);
		return file.exists();
	}
}
