// Stand-in for the QQ SDK (com.tencent.tauth), a sign-in and share service that is not rebuilt:
// the listener that login and share results are handed to.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
