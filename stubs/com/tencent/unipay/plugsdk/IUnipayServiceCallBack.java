// Stand-in for Unipay (com.tencent.unipay.plugsdk), a billing service that is not rebuilt: the
// callback through which Unipay reports a payment or asks for a login.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBack {

	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
			String resultMsg, String extendInfo) throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBack {
	}
}
