/*
 * Static slots that pass the preloaded bitmap and the shown view between the loader and the view.
 */
package com.rennevel.appcenter;

import android.graphics.Bitmap;

public final class FullScreenHolder
{
	public static Bitmap preloadedBitmap = null;
	
	public static FullScreenView current = null;
}
