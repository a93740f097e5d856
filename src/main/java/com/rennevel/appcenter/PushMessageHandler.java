/*
 * Runnable that turns a push message's extra map s into a notification through
 * MyPushIntentService.showNotification. The action entry selects the case. newapp uses the pushed
 * image, title and description for the pkg package, but only when that package is not installed.
 * upgrade and open use the launcher icon and this app's own package name, tagged notifi_newapp and
 * notifi_openapp respectively. A message with no map, no action, or any other action produces
 * nothing.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

final class PushMessageHandler implements Runnable
{
	final MyPushIntentService service;

	private final com.umeng.message.a.a_2 message;

	private final Context context;

	PushMessageHandler(MyPushIntentService service, com.umeng.message.a.a_2 message, Context context)
	{
		this.service = service;
		this.message = message;
		this.context = context;
	}

	@Override
	public final void run()
	{
		if (message.s != null)
		{
			// These defaults stay empty or null when a key is missing, so a notification can still
			// be shown with blank text or no icon.
			String packageName = "";
			String title = "";
			String description = "";
			Bitmap icon = null;
			if (message.s.containsKey("action"))
			{
				String action = (String) message.s.get("action");
				Log.d(MyPushIntentService.TAG, "action = " + action);
				if (action.equals("newapp"))
				{
					if (message.s.containsKey("pkg"))
						packageName = (String) message.s.get("pkg");
					// With no pkg key, the installed check runs on the empty string.
					if (!AdUtils.isPackageInstalled(context, packageName))
					{
						if (message.s.containsKey("title"))
							title = (String) message.s.get("title");
						if (message.s.containsKey("des"))
							description = (String) message.s.get("des");
						// When img is absent, icon stays null.
						if (message.s.containsKey("img"))
							icon = AdUtils.loadBitmap(context, (String) message.s.get("img"));
						MyPushIntentService.showNotification(context.getApplicationContext(), icon, title, description, packageName, "notifi_newapp");
					}
				} else if (action.equals("upgrade"))
				{
					if (message.s.containsKey("title"))
						title = (String) message.s.get("title");
					if (message.s.containsKey("des"))
						description = (String) message.s.get("des");
					// upgrade and open pass service.getPackageName(), so the notification targets
					// this app rather than a pushed package.
					Bitmap launcherIcon = BitmapFactory.decodeResource(context.getResources(), AdUtils.getDrawableId(context, "ic_launcher"));
					MyPushIntentService.showNotification(context.getApplicationContext(), launcherIcon, title, description, service.getPackageName(), "notifi_newapp");
				} else if (action.equals("open"))
				{
					if (message.s.containsKey("title"))
						title = (String) message.s.get("title");
					if (message.s.containsKey("des"))
						description = (String) message.s.get("des");
					Bitmap launcherIcon = BitmapFactory.decodeResource(context.getResources(), AdUtils.getDrawableId(context, "ic_launcher"));
					MyPushIntentService.showNotification(context.getApplicationContext(), launcherIcon, title, description, service.getPackageName(), "notifi_openapp");
				}
			}
		}
	}
}
