/*
 * Storage strategy for named byte blobs; ImageCache picks an implementation and passes encoded URL
 * keys as the names.
 */
package com.rennevel.appcenter;

/**
 * 存储数据的策略实现规范
 */
public interface ImageStore
{
	public abstract void saveBytes(String name, byte[] buf);

	public abstract byte[] loadBytes(String filename);

	public abstract boolean exists(String filename);
}
