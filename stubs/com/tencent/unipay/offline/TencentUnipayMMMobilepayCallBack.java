// Stand-in for offline Unipay (com.tencent.unipay.offline), a billing service that is not rebuilt:
// the China Mobile MM callback type that the project implements.
package com.tencent.unipay.offline;

import java.util.HashMap;

public interface TencentUnipayMMMobilepayCallBack {
	void onBillingFinish(int resultCode, HashMap result, String resultMsg);

	void onInitFinish(String msg);
}
