// Stand-in for the QQ SDK (com.tencent.connect.auth), a sign-in service that is not rebuilt: the
// session that Tencent holds, with its expiry in absolute milliseconds.
package com.tencent.connect.auth;

public class QQToken {
	private String openId;
	private String accessToken;
	private long expireTime;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setAccessToken(String accessToken, long expireTime) {
		this.accessToken = accessToken;
		this.expireTime = expireTime;
	}

	public boolean isValid() {
		return accessToken != null && accessToken.length() > 0 && openId != null && openId.length() > 0
				&& expireTime > System.currentTimeMillis();
	}
}
