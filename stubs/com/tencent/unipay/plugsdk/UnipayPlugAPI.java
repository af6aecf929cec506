// Stand-in for Unipay (com.tencent.unipay.plugsdk), a billing service that is not rebuilt. Nothing
// is ever paid here: SaveGoods answers through the callback that the order was not paid, or asks
// for a login when it gets no user key.
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

public class UnipayPlugAPI {

	/** The result code of a payment that was not made. */
	public static final int RESULT_NOT_PAID = -1;

	private IUnipayServiceCallBack callBack;
	private boolean bound;
	private String env = "release";
	private String offerId;

	public UnipayPlugAPI(Activity activity) {
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void bindUnipayService() {
		bound = true;
	}

	public void unbindUnipayService() {
		bound = false;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public void setLogEnable(boolean enable) {
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey, String tokenUrl, byte[] resData, String remark) throws RemoteException {
		if (!bound) {
			throw new RemoteException("Unipay service is not bound");
		}
		Log.d("UnipayPlugAPI", "SaveGoods offer " + offerId + " (" + env + ") for " + userId + ": " + tokenUrl
				+ ", image " + resData.length + " bytes");
		if (TextUtils.isEmpty(userKey)) {
			callBack.UnipayNeedLogin();
		} else {
			callBack.UnipayCallBack(RESULT_NOT_PAID, 0, 0, 0, 0, "not paid: this stand-in takes no payment", "");
		}
	}
}
