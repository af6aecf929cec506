// Stand-in for XG push (com.tencent.android.tpush), a push service that is not rebuilt: the
// callback of a push operation.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
