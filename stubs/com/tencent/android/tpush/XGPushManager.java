// Stand-in for XG push (com.tencent.android.tpush), a push service that is not rebuilt: there is
// no push server here, so registration makes its own device token and tags are only kept. Local
// notifications, the SDK's on-device part, are shown for real at their time (while the app runs).
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

	static final Set<String> tags = new LinkedHashSet<String>();
	private static int notificationId = 0;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), 0);
	}

	public static void setTag(Context context, String tag) {
		tags.add(tag);
		Log.d("XGPushManager", "tags of " + context.getPackageName() + ": " + tags);
	}

	public static void addLocalNotification(final Context context, final XGLocalMessage msg) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				Notification notification = new Notification.Builder(context)
						.setSmallIcon(context.getApplicationInfo().icon)
						.setContentTitle(msg.getTitle())
						.setContentText(msg.getContent())
						.build();
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify("XGPush", ++notificationId, notification);
			}
		}, msg.getTime() - System.currentTimeMillis());
	}
}
