/*
 * Checks what WeixinService hands over when sharing. With a com.tencent.mm package installed, each
 * share becomes an Intent to that package with the request as extras; without it, a view of the
 * service's web page is started. getNextStartedActivity consumes one started activity per call, so
 * a null after a share means that share started nothing.
 */
package com.dorribex.moneycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WeixinServiceTest {

	/**
	 * Installs a package info under com.tencent.mm before start, so the game finds the package
	 * present.
	 */
	private static ShadowActivity startWithWeChat() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		return shadowOf(GameHost.start().get());
	}

	/**
	 * Decodes the thumbnail bytes; the tencent_pay.png thumbnail is expected to come back 48
	 * pixels wide.
	 */
	private static void assertPng(byte[] data) {
		assertEquals(48, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
	}

	@Test
	public void pageShareHandsWeChatTheRequest() throws Exception {
		ShadowActivity activity = startWithWeChat();
		// The last argument picks the scene: "friend" gives scene 0 here, and "timeline" gives 1
		// in sendImage below.
		WeixinService.sendMessage("Cat", "tencent_pay.png", "Play", "1", "http://game.example/", "friend");
		Intent req = activity.getNextStartedActivity();
		assertEquals("com.tencent.mm", req.getPackage());
		assertEquals("Cat", req.getStringExtra("title"));
		assertEquals("Play", req.getStringExtra("description"));
		assertEquals("http://game.example/", req.getStringExtra("webpageUrl"));
		// transaction is "webpage" followed by one or more digits.
		assertTrue(req.getStringExtra("transaction").matches("webpage\\d+"));
		assertEquals(0, req.getIntExtra("scene", -1));
		assertPng(req.getByteArrayExtra("thumbData"));

		// A thumbnail image that cannot be found makes the share start nothing.
		WeixinService.sendMessage("Cat", "missing.png", "Play", "1", "http://game.example/", "timeline");
		assertNull(activity.getNextStartedActivity());
	}

	@Test
	public void imageShareSendsTheFileWithOrWithoutThumb() throws Exception {
		ShadowActivity activity = startWithWeChat();
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		// An empty file is enough for the send. The same path with ".gone" added does not exist,
		// so that send starts nothing.
		new FileOutputStream(image).close();
		WeixinService.sendImage(image.getPath(), "tencent_pay.png", "timeline");
		Intent req = activity.getNextStartedActivity();
		assertEquals(image.getPath(), req.getStringExtra("imagePath"));
		assertEquals(1, req.getIntExtra("scene", -1));
		assertPng(req.getByteArrayExtra("thumbData"));

		// An empty thumbnail name still sends the image, but with no thumbData extra.
		WeixinService.sendImage(image.getPath(), "", "friend");
		assertNull(activity.getNextStartedActivity().getByteArrayExtra("thumbData"));
		WeixinService.sendImage(image.getPath() + ".gone", "", "friend");
		assertNull(activity.getNextStartedActivity());
	}

	@Test
	public void withoutWeChatItsPageOpens() throws Exception {
		ShadowActivity activity = shadowOf(GameHost.start().get());
		WeixinService.sendMessage("Cat", "tencent_pay.png", "Play", "1", "http://game.example/", "friend");
		Intent page = activity.getNextStartedActivity();
		// Without the package, exactly one ACTION_VIEW of the service's web page is started, and
		// no share request follows it.
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://weixin.qq.com/", page.getDataString());
		assertNull(activity.getNextStartedActivity());
	}
}
