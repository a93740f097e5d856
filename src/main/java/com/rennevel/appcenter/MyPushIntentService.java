/*
 * Handles intents for com.umeng.message and shows custom notifications. a() parses the "body"
 * extra as JSON into a com.umeng.message.a.a_2, passes it to UTrack.trackMsgClick, then hands it
 * and the context to PushMessageHandler on a new thread; any exception is logged by its message.
 * showNotification builds a RemoteViews notification from the "ad_notifi" layout and posts it
 * under the fixed id 8888, so each new one replaces the last.
 */
package com.rennevel.appcenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;

import java.util.Calendar;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService{
	static final String TAG = MyPushIntentService.class.getName();
	
	public static void showNotification(
			Context context, Bitmap bmpNotifIcon, String nTitle, String nContent, 
			String link_pkgName, String type)
	{
		if ( AdConfig.debugMode )
			Log.d(TAG,"show notifi pkg = "+link_pkgName+"; nContent = "+nContent+"; link_pkgName = "+
				link_pkgName + "; title = "+nTitle );
		
		// 定制notification
		Notification n = new Notification();
		n.icon = AdUtils.getDrawableId(context,"ad_notification_icon_small");
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		Calendar cal = Calendar.getInstance();
		int hour = cal.get( Calendar.HOUR_OF_DAY);
		// Sound is set only for local hours 10 through 22, because of hour > 9 and hour <= 22; at
		// 09:59 or 23:00 the notification stays silent. Auto-cancel and alert-once are set in
		// every case.
		if ( hour > 9 && hour <= 22 )
			n.defaults = Notification.DEFAULT_SOUND;
		RemoteViews contentView = new RemoteViews(
				context.getPackageName(), 
				AdUtils.getLayoutId(context, "ad_notifi"));
		contentView.setImageViewBitmap( 
				AdUtils.getIdId(context, "notif_icon"), 
				bmpNotifIcon );
		contentView.setTextViewText(AdUtils.getIdId(context,
						"notif_title"), nTitle );
		contentView.setTextViewText(AdUtils.getIdId(context, 
				"notif_des"), nContent);
		n.contentView = contentView;
		n.when = System.currentTimeMillis();
		// 起动机制
		if ( type.equals("notifi_newapp") )
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse("market://details?id=" + link_pkgName));
			PendingIntent intent = PendingIntent.getActivity(context, 0, i, 0);
			n.contentIntent =intent;
		}
		else if ( type.equals("notifi_openapp") )
		{
			Intent i = new Intent();
			i.setClassName(context.getPackageName(), 
					context.getPackageName()+".MainActivity");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent intent = 
					PendingIntent.getActivity(context, 0, i, 0);
			n.contentIntent =intent;
		}
		((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
							8888, n);
	}
	
	@Override
	protected final void a(Context context, Intent intent) {
		super.a(context, intent);
		try {
			// 取得消息体
			String message = intent.getStringExtra("body");
			// A body that is missing or is not JSON throws here, and the catch logs it, so no
			// tracking call is made and no thread starts.
			com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(
					new JSONObject(message));
			UTrack.getInstance(context).trackMsgClick(msg);
			Thread pushHandler = new Thread( new 
					PushMessageHandler( this, msg, context ) );
			pushHandler.start();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
