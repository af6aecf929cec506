/*
 * Checks that one GameHost.start brings the game up as a device would. The manifest's application
 * class holds the app context, UnityPlayer.currentActivity is the new activity, and the push
 * registration's success line under TPush is logged exactly once.
 */
package com.dorribex.moneycat;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRunsTheGameWithPushRegistered() throws Exception {
		MainActivity activity = GameHost.start().get();
		assertTrue(activity.getApplication() instanceof CrazyGoldApplication);
		assertSame(activity.getApplication(), CrazyGoldApplication.getAppContext());
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(GameHost.count("TPush", "注册成功，设备token为：") == 1);
	}
}
