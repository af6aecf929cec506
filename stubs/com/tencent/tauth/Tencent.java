// Stand-in for the QQ SDK (com.tencent.tauth), a sign-in service that is not rebuilt. It keeps a
// session (open id, access token, expiry); login stands for the user approving in QQ and starts
// a session with ids and tokens that it makes here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/** A QQ login lasts 90 days. */
	static final long LOGIN_SECONDS = 90L * 24 * 60 * 60;

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	/** expiresIn is in seconds from now. */
	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	/** The expiry in absolute milliseconds. */
	public long getExpiresIn() {
		return token.getExpireTime();
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.isValid();
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, 0);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String openId = newId();
		String accessToken = newId();
		setOpenId(openId);
		setAccessToken(accessToken, String.valueOf(LOGIN_SECONDS));
		JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
			values.put("openid", openId);
			values.put("access_token", accessToken);
			values.put("pay_token", newId());
			values.put("pf", "openmobile_android");
			values.put("pfkey", newId());
			values.put("expires_in", LOGIN_SECONDS);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, "login failed", e.toString()));
			return;
		}
		listener.onComplete(values);
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
