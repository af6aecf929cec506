// Stand-in for the QQ SDK's Qzone share (com.tencent.connect.share), a share service that is not
// rebuilt: it checks the share as QQ would and answers through the listener.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		String title = params.getString("title");
		String targetUrl = params.getString("targetUrl");
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
			listener.onError(new UiError(-6, "title and targetUrl are required", null));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("title", title).put("targetUrl", targetUrl));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.toString(), null));
		}
	}
}
