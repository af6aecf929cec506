// Stand-in for offline Unipay (com.tencent.unipay.offline), a billing service that is not rebuilt:
// the result callback of smsPayEntry (the Unicom and Telecom path).
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack {
	void OnResult(int resultCode, String resultMsg);
}
