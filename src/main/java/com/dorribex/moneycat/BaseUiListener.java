/*
 * Default QQ SDK callback that only logs. onComplete casts the response to a JSONObject and hands
 * it to doComplete with a null openId and token, and subclasses override doComplete to act on the
 * login data.
 */
package com.dorribex.moneycat;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
	@Override
	public void onComplete(Object response) {
		Log.d("SDKQQAgentPref", "登录成功");
		doComplete((JSONObject) response,null,null);
	}
	public void doComplete(JSONObject values,String openId,String accessToken) {
		
	}


	@Override
	public void onError(UiError e) {
		Log.d("SDKQQAgentPref", "onError: " + e.errorDetail);
	}
	@Override
	public void onCancel() {
		Log.d("SDKQQAgentPref", "onCancel: ");
	}
}
