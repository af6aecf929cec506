// Stand-in for offline Unipay (com.tencent.unipay.offline.common), a billing service that is not
// rebuilt: it tells the SIM's carrier from its MCC+MNC.
package com.tencent.unipay.offline.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class TencentUnipayOperatorInfo {

	private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46007", "46008");
	private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");
	private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");

	private final Context context;

	public TencentUnipayOperatorInfo(Context context) {
		this.context = context;
	}

	/** 0 China Mobile, 1 China Telecom, 2 China Unicom, -1 any other or no SIM. */
	public int getOperator() {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (MOBILE.contains(operator)) {
			return 0;
		} else if (TELECOM.contains(operator)) {
			return 1;
		} else if (UNICOM.contains(operator)) {
			return 2;
		}
		return -1;
	}
}
