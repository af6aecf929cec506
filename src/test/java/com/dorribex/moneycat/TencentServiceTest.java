/*
 * Drives TencentService and TencentUnipayService through MainActivity's Unity_ entry points. It
 * checks the messages sent to the game, read back from the Unity log tag, and the login cache kept
 * in SharedPreferences. A real login shows as an SDKQQAgentPref "login requesting" line, so a
 * cache hit shows as no new line. Payment tests point the game.server property at a local
 * OrderServer and inspect the last form it received.
 */
package com.dorribex.moneycat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import gameserver.OrderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TencentServiceTest {

	private OrderServer server;

	/**
	 * Stops the server a test started. payFailsWithoutAnOrder stops its own and nulls the field,
	 * so the server is not stopped twice.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the game with the order server's stand-in on loopback as its server. */
	private MainActivity startWithOrderServer() throws Exception {
		// port() gives the port the server is on, and that port is built into game.server before
		// GameHost.start.
		server = new OrderServer(0);
		System.setProperty("game.server", "http://127.0.0.1:" + server.port() + "/");
		return GameHost.start().get();
	}

	private static SharedPreferences cache(Activity activity) {
		return activity.getSharedPreferences(TencentService.CACHE_SP_NAME, Activity.MODE_PRIVATE);
	}

	private static String login(MainActivity activity) throws Exception {
		activity.Unity_QQLogin();
		// Waits for the LoginSuccess message and reads openid out of its JSON text.
		return new JSONObject(GameHost.message("ExternalQQService.LoginSuccess")).getString("openid");
	}

	@Test
	public void loginIsCachedReusedAndRestoredOnTheNextStart() throws Exception {
		MainActivity activity = GameHost.start().get();
		String openId = login(activity);
		// The second Unity_QQLogin is answered from the cache: two success messages carry the
		// openid, yet only one login request is logged.
		assertEquals(openId, cache(activity).getString(TencentService.CACHE_QQ_OPENID_KEY, ""));
		activity.Unity_QQLogin();
		assertEquals(2, GameHost.count("Unity", "\"openid\":\"" + openId + "\""));
		assertEquals(1, GameHost.count("SDKQQAgentPref", "login requesting"));

		// A fresh start clears the singletons and the log but not SharedPreferences. The cached
		// login is therefore restored, and the same openid comes back with no request logged.
		activity = GameHost.start().get();
		assertEquals(openId, login(activity));
		assertEquals(0, GameHost.count("SDKQQAgentPref", "login requesting"));
	}

	@Test
	public void isQQLoginedOnlyAfterLogin() throws Exception {
		MainActivity activity = GameHost.start().get();
		assertFalse(TencentService.Unity_isQQLogined());
		login(activity);
		assertTrue(TencentService.Unity_isQQLogined());
	}

	@Test
	public void shareToQzoneNeedsALink() throws Exception {
		MainActivity activity = GameHost.start().get();
		// With a link, the share succeeds and the message holds the link JSON-escaped, with each
		// slash written as \/. With an empty link, the share fails with a message that starts with
		// onError.
		activity.Unity_shareToQzone("/sdcard/cat.png", "Cat", "Play", "http://game.example/");
		assertTrue(GameHost.message("ExternalQQService.ShareToZoneSuccess").contains("http:\\/\\/game.example\\/"));
		activity.Unity_shareToQzone("/sdcard/cat.png", "Cat", "Play", "");
		assertTrue(GameHost.message("ExternalQQService.ShareToZoneFail").startsWith("onError"));
	}

	@Test
	public void payLogsInOrdersAndIsRefusedByUnipay() throws Exception {
		MainActivity activity = startWithOrderServer();
		activity.Unity_tencenterPay("3", "6", "30", "qq", "uuid-1", "1.8");
		// Unipay refuses with code -1 only after the order server has received the form checked
		// below.
		assertEquals("-1", GameHost.message("payment manager.TencentPayFail"));
		Map<String, String> form = server.lastForm;
		// The openid and pay_token sent are the values the login cache holds after the pay call.
		assertEquals(cache(activity).getString(TencentService.CACHE_QQ_OPENID_KEY, ""), form.get("openid"));
		assertEquals(cache(activity).getString(TencentService.CACHE_QQ_PAY_TOKEN_KEY, ""), form.get("pay_token"));
		assertEquals("3", form.get("payitem"));
		// The third argument, 30, appears twice in goodsmeta.
		assertEquals("便便x30套餐*购买30便便", form.get("goodsmeta"));
		assertEquals("uuid-1", form.get("uuid"));
		assertEquals("1.8", form.get("version"));
		assertEquals(1, GameHost.count("UnipayPlugAPI", "mobile_goods_info?token_id="));
	}

	@Test
	public void payFailsWithoutAnOrder() throws Exception {
		MainActivity activity = startWithOrderServer();
		// An empty uuid fails with "can't get url_params". After the server is stopped and the
		// game restarted, the order request fails instead, giving "mkorder failed".
		activity.Unity_tencenterPay("3", "6", "30", "qq", "", "1.8");
		assertEquals("can't get url_params", GameHost.message("payment manager.TencentPayFail"));

		// Nulling the field keeps stopServer from stopping the server a second time.
		server.stop();
		server = null;
		activity = GameHost.start().get();
		activity.Unity_tencenterPay("3", "6", "30", "qq", "uuid-1", "1.8");
		assertEquals("mkorder failed", GameHost.message("payment manager.TencentPayFail"));
	}

	@Test
	public void cacheOfAnotherVersionIsNotRestored() throws Exception {
		MainActivity activity = GameHost.start().get();
		// Writes a login that would still be valid for a day, but tags it with the previous cache
		// version.
		cache(activity).edit().putString(TencentService.CACHE_QQ_OPENID_KEY, "OLD")
				.putString(TencentService.CACHE_QQ_TOKEN_KEY, "TOKEN")
				.putLong(TencentService.CACHE_QQ_EXPIRETIME_KEY, System.currentTimeMillis() + 86400000L)
				.putInt(TencentService.CACHE_QQ_VERSION_KEY, TencentService.CACHE_QQ_VERSION - 1).commit();
		// The login under the old version is not reported as logged in and not reused; a real
		// login request follows.
		assertFalse(TencentService.Unity_isQQLogined());
		assertTrue(!"OLD".equals(login(activity)));
		assertEquals(1, GameHost.count("SDKQQAgentPref", "login requesting"));
	}

	@Test
	public void stalePayTokenForcesAFreshLogin() throws Exception {
		MainActivity activity = GameHost.start().get();
		login(activity);
		// The cache is fresh, so login with true makes no new request.
		TencentService.ShareInstance().login(new BaseUiListener(), true);
		assertEquals(1, GameHost.count("SDKQQAgentPref", "login requesting"));
		// Back-dating the update time by 172200000 ms (47 h 50 min) plus one second takes it past
		// the cache's age limit. The next login then requests again, and the count becomes 2.
		cache(activity).edit().putLong(TencentService.CACHE_QQ_UPDATE_TIME_KEY,
				System.currentTimeMillis() - 172200000L - 1000L).commit();
		TencentService.ShareInstance().login(new BaseUiListener(), true);
		assertEquals(2, GameHost.count("SDKQQAgentPref", "login requesting"));
	}

	@Test
	public void unipayResultCodeDecidesSuccess() throws Exception {
		GameHost.start();
		// The first argument is the result code. 0 sends TencentPaySuccess with empty text, and 4
		// sends TencentPayFail with the text "4".
		TencentUnipayService.ShareInstance().unipayStubCallBack.UnipayCallBack(0, 0, 0, 0, 30, "", "");
		assertEquals("", GameHost.message("payment manager.TencentPaySuccess"));
		TencentUnipayService.ShareInstance().unipayStubCallBack.UnipayCallBack(4, 0, 0, 0, 0, "", "");
		assertEquals("4", GameHost.message("payment manager.TencentPayFail"));
	}
}
