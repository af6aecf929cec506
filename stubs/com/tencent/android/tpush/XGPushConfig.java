// Stand-in for XG push (com.tencent.android.tpush), a push service that is not rebuilt: its
// settings.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static boolean debug;

	public static void enableDebug(Context context, boolean on) {
		debug = on;
	}
}
