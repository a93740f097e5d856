/*
 * Stand-in for the umeng push registrar (com.umeng.message.UmengRegistrar): no push service, so the
 * device is never registered and the id is empty.
 */
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
