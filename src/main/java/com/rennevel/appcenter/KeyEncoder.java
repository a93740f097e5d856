package com.rennevel.appcenter;

import android.util.Base64;

/**
 * Turns a URL into a name that is safe as a file name, for ImageCache.
 */
final class KeyEncoder {
	static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
