// Stand-in for offline Unipay (com.tencent.unipay.offline), an SMS billing service that is not
// rebuilt. No SMS is sent and nothing is ever paid: each pay entry answers its callback that the
// payment was not made.
package com.tencent.unipay.offline;

import android.app.Activity;
import android.util.Log;

public class TencentUnipayAPI {

	/** The OnResult code of an SMS payment that was not made. */
	public static final int RESULT_NOT_PAID = 3;

	private TencentUnipayCallBack callBack;
	private TencentUnipayHEMobilepayCallBack heCallBack;
	private int gameBase;
	private int env;

	public TencentUnipayAPI(Activity activity) {
	}

	public void setMobileGameBase(int base) {
		gameBase = base;
	}

	public void setUnicomGameBase(int base) {
		gameBase = base;
	}

	public void setTelecomGameBase(int base) {
		gameBase = base;
	}

	public void setTencentUnipayMobileHEParams(String gameName, String company, String serviceTel) {
	}

	public void init(int env) {
		this.env = env;
	}

	public void setCallBack(TencentUnipayCallBack callBack) {
		this.callBack = callBack;
	}

	public void setCallBack(TencentUnipayHEMobilepayCallBack callBack) {
		heCallBack = callBack;
	}

	public void smsPayEntry(String offerId, String channelId, String gameId, String gameName, String goodsId,
			String goodsName, int pointId, String money) {
		Log.d("TencentUnipayAPI", "smsPayEntry base " + gameBase + " env " + env + ": " + goodsName + " " + money);
		callBack.OnResult(RESULT_NOT_PAID, "not paid: this stand-in sends no SMS");
	}

	public void smsMobileHEPayEntry(int type, boolean showUi, boolean isRepeat, String billingIndex, String cpParam,
			String offerId, String channelId, String gameId, String gameName, String goodsId, String goodsName,
			String money) {
		Log.d("TencentUnipayAPI", "smsMobileHEPayEntry base " + gameBase + " env " + env + ": " + billingIndex);
		heCallBack.onResult(2, billingIndex, null);
	}
}
