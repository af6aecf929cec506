/*
 * Checks the device-facing static helpers under Robolectric: XinGeService's push tag and local
 * notification, and AdService's package and language lookups. Every test except the locale one
 * begins with GameHost.start. That call clears the services' singletons and the log, then brings
 * MainActivity up, so counts and state do not carry over from earlier tests.
 */
package com.dorribex.moneycat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dorribex.adsdk.AdService;
import com.dorribex.moneycat.xinge.XinGeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

	@Test
	public void tagGoesToPushWithTheAppContext() throws Exception {
		GameHost.start();
		// setTag(null) runs first. The assertion then finds exactly one XGPushManager line naming
		// vip under the app's package, so the null tag adds no line with that text.
		XinGeService.setTag(null);
		XinGeService.setTag("vip");
		assertEquals(1, GameHost.count("XGPushManager", "tags of com.dorribex.moneycat: [vip]"));
	}

	@Test
	public void pushLocalNotificationIsShownAtItsDate() throws Exception {
		MainActivity activity = GameHost.start().get();
		XinGeService.addLocalNotification("Cat", "Gold is ready", new Date(System.currentTimeMillis() + 7200000));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Nothing is shown when the message is added. Idling the main looper for two hours, which
		// is the 7200000 ms offset given, lets the message reach the NotificationManager at its
		// date.
		assertEquals(0, shadowOf(nm).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Cat", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Gold is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void installedPackage() throws Exception {
		GameHost.start();
		assertEquals(1, AdService.hasInstalledPackage("com.dorribex.moneycat"));
		assertEquals(0, AdService.hasInstalledPackage("com.example.absent"));
	}

	@Test
	public void languageByLanguageOnly() {
		// The default locale is shared by the whole process, so the finally block puts it back for
		// the tests that follow.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.TRADITIONAL_CHINESE);
			// The locales carry regions (zh_TW, en_GB, fr_FR), yet the results are 0 for Chinese,
			// 1 for English and 2 for French.
			assertEquals(0, AdService.getSystemLanguage());
			Locale.setDefault(Locale.UK);
			assertEquals(1, AdService.getSystemLanguage());
			Locale.setDefault(Locale.FRANCE);
			assertEquals(2, AdService.getSystemLanguage());
		} finally {
			Locale.setDefault(before);
		}
	}
}
