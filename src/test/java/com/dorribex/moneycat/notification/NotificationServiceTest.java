/*
 * Checks NotificationService's alarms and notifications through Robolectric's AlarmManager and
 * NotificationManager shadows. It covers the trigger time for each of the three ways of giving a
 * time, what a fired alarm shows, and that cancelAll clears both alarms and notifications. A fired
 * alarm is simulated by sending its PendingIntent and idling the main looper.
 */
package com.dorribex.moneycat.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorribex.moneycat.GameHost;
import com.dorribex.moneycat.MainActivity;
import com.dorribex.moneycat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Allows up to two seconds between the time the test takes and the time the service computes
	 * itself.
	 */
	private static void assertNear(long expected, long actual) {
		assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 2000);
	}

	@Test
	public void alarmFiresANotificationThatOpensTheGame() throws Exception {
		GameHost.start();
		long now = System.currentTimeMillis();
		// 60 is in seconds, so the alarm is due at now plus 60000 ms. With the last argument true,
		// the alarm wakes the device and repeats every day.
		NotificationService.addNotificationSinceNow("Cat", "Come back", 60, true);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertNear(now + 60000, alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// Sending the alarm and idling shows a notification with the given title and text, the
		// app_icon drawable, and a content intent that opens MainActivity.
		alarm.operation.send();
		GameHost.idle();
		Notification shown = notifications().getAllNotifications().get(0);
		assertEquals("Cat", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, shown.icon);
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmTimesFromPatternAndEpoch() throws Exception {
		GameHost.start();
		Calendar hourAgo = Calendar.getInstance();
		hourAgo.add(Calendar.HOUR_OF_DAY, -1);
		// Builds an H:m:s pattern without padding, for example 9:5:3, for one hour ago. Since that
		// time has passed today, the alarm is set for the same time tomorrow. At 10:30:00, for
		// instance, the pattern 9:30:0 gives tomorrow at 9:30:00.
		String pattern = hourAgo.get(Calendar.HOUR_OF_DAY) + ":" + hourAgo.get(Calendar.MINUTE) + ":" + hourAgo.get(Calendar.SECOND);
		NotificationService.addNotificationWithTimePattern("Cat", "passed", pattern, false);
		assertNear(hourAgo.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().getTriggerAtMs());
		// A pattern that cannot be parsed schedules the alarm for now.
		NotificationService.addNotificationWithTimePattern("Cat", "unparsable", "soon", false);
		assertNear(System.currentTimeMillis(), alarms().getNextScheduledAlarm().getTriggerAtMs());
		// addNotification takes epoch milliseconds and uses them exactly.
		NotificationService.addNotification("Cat", "epoch", 4102444800000L, false);
		assertEquals(4102444800000L, alarms().getNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void cancelAllReachesEveryRequestCodeAndShownNotification() throws Exception {
		GameHost.start();
		// Adding maxRequestCode + 2 alarms leaves maxRequestCode + 1 scheduled, so one alarm
		// replaces another under a reused request code. GameHost.start sets requestCode back to 0
		// first.
		for (int i = 0; i < NotificationService.maxRequestCode + 2; i++) {
			NotificationService.addNotificationSinceNow("Cat", "n" + i, 60 + i, false);
		}
		assertEquals(NotificationService.maxRequestCode + 1, alarms().getScheduledAlarms().size());
		alarms().getNextScheduledAlarm().operation.send();
		GameHost.idle();
		assertEquals(1, notifications().size());

		// cancelAll removes every scheduled alarm and the notification already shown.
		NotificationService.cancelAll();
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(0, notifications().size());
	}
}
