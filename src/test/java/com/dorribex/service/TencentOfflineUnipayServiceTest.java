/*
 * Checks TencentOfflineUnipayService, which picks a carrier from the SIM operator code (MCC+MNC)
 * and pays through one of two entries. It also checks the message each entry's result codes send
 * to the game. The tests feed results by calling the callbacks directly instead of waiting for a
 * real payment.
 */
package com.dorribex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorribex.moneycat.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TencentOfflineUnipayServiceTest {

	private static final String FAIL = "PaymentService<TencentOfflinePayService>.TencentOfflinePayFail";
	private static final String SUCCESS = "PaymentService<TencentOfflinePayService>.TencentOfflinePaySuccess";

	/** Starts the game with a SIM of this carrier (MCC+MNC). */
	private static void startWithSim(String operator) throws Exception {
		// The operator is set before GameHost.start, so the fresh service sees this SIM.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(operator);
		GameHost.start();
	}

	private static void pay() {
		// The second argument, 005, is the item code that heMobilepayCallBack's messages repeat.
		TencentOfflineUnipayService.Unity_tencenterOfflinePay("offer", "005", "ch", "game", "希特喵", "g1", "金币", "2", "7");
	}

	@Test
	public void unicomPaysBySmsEntryAndIsRefused() throws Exception {
		// 46001 takes the SMS entry, whose refusal gives a failure text ending in "-非0".
		startWithSim("46001");
		pay();
		assertTrue(GameHost.message(FAIL).endsWith("-非0"));
	}

	@Test
	public void mobileOrNoSimPaysByHeEntryAndIsRefused() throws Exception {
		// An empty operator takes the same entry as a mobile SIM and fails with the item's failure
		// text.
		startWithSim("");
		pay();
		assertEquals("购买道具：[005] 失败", GameHost.message(FAIL));
	}

	@Test
	public void carrierComesFromTheSim() throws Exception {
		// 46000 gives mobile, 46006 gives unicom and 46011 gives telecom. Each startWithSim
		// restarts the service, so it reads the new SIM.
		startWithSim("46000");
		assertEquals("mobile", TencentOfflineUnipayService.Unity_tencenterOfflinePayCompany());
		startWithSim("46006");
		assertEquals("unicom", TencentOfflineUnipayService.Unity_tencenterOfflinePayCompany());
		startWithSim("46011");
		assertEquals("telecom", TencentOfflineUnipayService.Unity_tencenterOfflinePayCompany());
	}

	@Test
	public void smsResultCodes() throws Exception {
		GameHost.start();
		TencentOfflineUnipayService service = TencentOfflineUnipayService.ShareInstance();
		// Code 1 sends no success or failure message. 0 succeeds with empty text, and 2 fails with
		// a fixed text. Any other code fails with the given text followed by "-非0", for example 9
		// with "no credit".
		service.callBack.OnResult(1, "sending");
		service.callBack.OnResult(0, "");
		assertEquals("", GameHost.message(SUCCESS));
		assertEquals(0, GameHost.count("Unity", FAIL));
		service.callBack.OnResult(2, "");
		assertEquals("短信发送超时", GameHost.message(FAIL));
		service.callBack.OnResult(9, "no credit");
		assertEquals(1, GameHost.count("Unity", FAIL + ": no credit-非0"));
	}

	@Test
	public void heResultCodes() throws Exception {
		GameHost.start();
		TencentOfflineUnipayService service = TencentOfflineUnipayService.ShareInstance();
		// 1 sends success. 2 and 0 each send one failure message, with different texts, and both
		// texts name the item code.
		service.heMobilepayCallBack.onResult(1, "005", null);
		assertEquals("购买道具：[005] 成功", GameHost.message(SUCCESS));
		service.heMobilepayCallBack.onResult(2, "005", null);
		service.heMobilepayCallBack.onResult(0, "005", null);
		assertEquals(1, GameHost.count("Unity", FAIL + ": 购买道具：[005] 失败"));
		assertEquals(1, GameHost.count("Unity", FAIL + ": 购买道具：[005] 取消"));
	}
}
