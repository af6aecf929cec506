// Stand-in for offline Unipay (com.tencent.unipay.offline), a billing service that is not rebuilt:
// the result callback of smsMobileHEPayEntry (the China Mobile path).
package com.tencent.unipay.offline;

public interface TencentUnipayHEMobilepayCallBack {
	void onResult(int resultCode, String billingIndex, Object obj);
}
