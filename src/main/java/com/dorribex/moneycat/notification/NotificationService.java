/*
 * Schedules alarms that later fire the notification receiver. The time can be a time of day, a
 * delay in seconds or an absolute epoch time, and the alarm can repeat daily. The two convenience
 * methods only work out an epoch-millisecond value and pass it to addNotification. addNotification
 * builds the broadcast intent with the title and message extras and registers it with the alarm
 * service through the current Unity activity. Each alarm takes the next value of a shared static
 * request-code counter that cycles through 0..maxRequestCode, and cancelAll walks that same range.
 */
package com.dorribex.moneycat.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationService {

	/**
	 * Request code for the next alarm. It cycles through 0 to 25, so up to 26 alarms with distinct
	 * PendingIntents can be pending at once.
	 */
	public static int requestCode = 0;
	public static int maxRequestCode = 25;
	
	public static void addNotificationWithTimePattern(String title, String message, String time, boolean dailyRepeat) 
	{

		Log.d("Notification", "schedulenotification at:" + time + ", dailyRepeat:" + dailyRepeat);
		
		Date target = null;
		if (time == null)
		{
			target = new Date();
		}
		else
		{
			// Pattern H:m:s also accepts unpadded fields such as 9:5:0. Only the parsed hour,
			// minute and second are copied below.
			DateFormat df = new SimpleDateFormat("H:m:s", Locale.ENGLISH);
			try {
				target = df.parse(time);
			} catch (ParseException e) {
				Log.e("Notification", "error parsing time:" + time + ". use nowinstead");
				target = new Date();
			}
		}

		Date now = new Date();
		
		Calendar c_alarm = Calendar.getInstance();// eventTime set in calendar
		Calendar c_setting = Calendar.getInstance();
		Calendar c_now = Calendar.getInstance();
		c_alarm.setTime(now);
		c_now.setTime(now);
		c_setting.setTime(target);
		
		// Keeps today's date from now and swaps in the requested time of day.
		c_alarm.set(Calendar.HOUR_OF_DAY, c_setting.get(Calendar.HOUR_OF_DAY));
		c_alarm.set(Calendar.MINUTE, c_setting.get(Calendar.MINUTE));
		c_alarm.set(Calendar.SECOND, c_setting.get(Calendar.SECOND));
		// A time that has already passed today moves to tomorrow. For example, asking for 8:0:0 at
		// 09:30 schedules 08:00 on the next day.
		if (c_alarm.before(c_now))
		{
			 c_alarm.add(Calendar.DATE, 1);
		}

		long alarmTime = c_alarm.getTimeInMillis();
		
		addNotification(title, message, alarmTime, dailyRepeat);
	}
	
	public static void addNotificationSinceNow(String title, String message, int seconds, boolean dailyRepeat) {
		
		Log.d("Notification", "notify after " + seconds + "seconds.");
		Calendar c = Calendar.getInstance();
		// The delay is added to the current local time; for example, 3600 schedules one hour from
		// now.
		c.add(Calendar.SECOND, seconds);
		long time = c.getTimeInMillis();
		
		// now add notification
		addNotification(title, message, time, dailyRepeat);

	}
	
	public static void addNotification(String title, String message, long time, boolean dailyRepeat) {

		Log.d("Notification", "schedule notification (" + title + "," + message + ") at time:" + time + " ,dailyRepeat:" + dailyRepeat);
		// Needs a live Unity activity, which supplies the context for the alarm service and for
		// the intent.
		Activity act = UnityPlayer.currentActivity;
		
		// configure schedule
		AlarmManager am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
		
		// The intent names the receiver class explicitly and carries the extras that the receiver
		// reads back under the same keys.
		Intent ii = new Intent(act, AlarmReceiver.class);
		    
		ii.putExtra("title", title);
		ii.putExtra("message", message);    
		    
		// must have a different request code for different broadcast receiver to open up a different notification
		PendingIntent pi = PendingIntent.getBroadcast(act, requestCode, ii, PendingIntent.FLAG_UPDATE_CURRENT);
		
		/// daily repeat
		if (dailyRepeat)
		{
			// RTC_WAKEUP counts in wall-clock time and wakes the device. The repeating form fires
			// again every INTERVAL_DAY after the first time.
			am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pi);
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, time, pi);
		}

		// Moves the shared counter on and wraps 25 back to 0, so the 27th alarm reuses code 0 and
		// replaces the first alarm's PendingIntent.
		if (requestCode < maxRequestCode)
		{
			requestCode++;
		}
		else
		{
			requestCode = 0;
		}

	}
	
	public static void cancelAll() {

		Activity act = UnityPlayer.currentActivity;
		
		
		// configure schedule
		AlarmManager am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
		
		Intent ii = new Intent(act, AlarmReceiver.class);

		// cancel all
		for(int i = 0;i <= maxRequestCode;i++)
		{
			PendingIntent pi = PendingIntent.getBroadcast(act, i, ii, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pi);
		}

	 	NotificationManager mNM = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
	 	// Also removes any notifications this app has already posted.
	 	mNM.cancelAll();
	}

	
}
