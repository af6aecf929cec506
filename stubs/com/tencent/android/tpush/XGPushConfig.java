// Stand-in for XG push (com.tencent.android.tpush), a push service that is not rebuilt: its
// settings. Its debug switch has no push logging to turn on here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean on) {
	}
}
