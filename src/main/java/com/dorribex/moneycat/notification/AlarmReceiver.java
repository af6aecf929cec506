/*
 * Builds and posts a status-bar notification when a scheduled broadcast arrives, using the title
 * and message extras that the scheduling code puts on the intent. Tapping the notification opens
 * the main activity, whose class is loaded by name. If that class or the package's own application
 * info cannot be found, the receiver logs the error and posts nothing.
 */
package com.dorribex.moneycat.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	private static int MID = 0;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	// The scheduling side puts both the "title" and "message" extras on every intent it builds
    	// for this receiver.
    	Bundle bundle = intent.getExtras();
    	
    	String title = bundle.getString("title");
    	String message = bundle.getString("message");
    	
        Log.d("Notification", "Receive Alarm:title:" + title + ", message:" +message);
        
    	// Gets an instance of the NotificationManager service
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// need this to launch activity
		Class<?> cc;
		try {
			cc = context.getClassLoader().loadClass("com.dorribex.moneycat.MainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		// get icon
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
        // The application's own icon resource is reused as the notification's small icon.
        int appIconResId = applicationInfo.icon;

		Notification notification = new Notification(appIconResId, message, System.currentTimeMillis());
        
        // set sound
		notification.defaults = Notification.DEFAULT_SOUND;
        		
		// random id, also used as the request code of the activity intent
		int notificationId = (int)(Math.random() * 10000.0f) + 1;
		// With flags 0, a PendingIntent that matches an existing one (same request code and equal
		// intent) is reused as it is.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, new Intent(context, cc), 0);
		notification.setLatestEventInfo(context, title, message, contentIntent);

		// Send the notification.
        mNM.notify(notificationId, notification);
    }
    
    private void test() {
	 	Intent intent = null;
    	Bundle bundle = intent.getExtras();
    }
    
}
