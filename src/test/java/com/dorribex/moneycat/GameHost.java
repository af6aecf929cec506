package com.dorribex.moneycat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorribex.adsdk.AdService;
import com.dorribex.moneycat.notification.NotificationService;
import com.dorribex.service.GDTService;
import com.dorribex.service.TencentOfflineUnipayService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does, for the tests and the example: a fresh start (the services'
 * singletons cleared), then MainActivity created, started and resumed.
 */
public class GameHost {

	public static ActivityController<MainActivity> start() throws Exception {
		for (Class<?> c : new Class<?>[] {TencentService.class, TencentUnipayService.class, WeixinService.class,
				GDTService.class, TencentOfflineUnipayService.class, AdService.class}) {
			Field f = c.getDeclaredField("_shareInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		TencentService.mTencent = null;
		NotificationService.requestCode = 0;
		ShadowLog.clear();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// onCreate's thread registers push, then WeChat
		waitFor("WXApi", "registerApp");
		return controller;
	}

	/** Idles the main looper until a log line under tag holds text, for at most 15 s. */
	public static boolean waitFor(String tag, String text) throws InterruptedException {
		for (int i = 0; i < 750 && count(tag, text) == 0; i++) {
			idle();
		}
		return count(tag, text) > 0;
	}

	public static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	public static int count(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** What the game has received, "gameObject.method: message" a line. */
	public static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Waits for the game's next message to gameObject.method and gives its text. */
	public static String message(String gameObjectMethod) throws InterruptedException {
		waitFor("Unity", gameObjectMethod + ": ");
		for (String m : unity()) {
			if (m.startsWith(gameObjectMethod + ": ")) {
				return m.substring(gameObjectMethod.length() + 2);
			}
		}
		return null;
	}
}
