/*
 * Singleton wrapper around the QQ SDK that logs in, caches the session in the QQCache
 * SharedPreferences and shares images to Qzone, reporting results to Unity through
 * UnitySendMessage. ShareInstance runs initService once to create the Tencent instance and restore
 * a cached login; ShareInstanceWithoutInit skips that step. login reuses the cached loginInfo
 * while the session is valid. Otherwise it starts an SDK login whose wrapper listener stores the
 * pay fields before calling the caller's listener. The static mTencent and the fields openId,
 * accessToken, pf, pfKey, payToken and loginInfo are shared by all these paths.
 */
package com.dorribex.moneycat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentService {

	private static TencentService _shareInstance;
	/**
	 * mainActivity is set before initService runs because initService reads it. isInited then
	 * keeps initService from running again, even when it left mTencent null.
	 */
	public static TencentService ShareInstance(){
		if(_shareInstance ==null){
			_shareInstance = new TencentService();
			_shareInstance.mainActivity = UnityPlayer.currentActivity;
		}
		if (!_shareInstance.isInited) {	
			_shareInstance.initService();
			_shareInstance.isInited = true;
		}
		return _shareInstance;
	}
	public static TencentService ShareInstanceWithoutInit(){
		if(_shareInstance ==null){
			_shareInstance = new TencentService();
			_shareInstance.mainActivity = UnityPlayer.currentActivity;
		}
		return _shareInstance;
	}
	private boolean isInited = false;
	private Activity mainActivity;
	
	private int mExtraFlag = 0x00;
	public static Tencent mTencent = null;
	private JSONObject loginInfo = null;
	private QzoneShare mQzoneShare;
	private String openId;
	private String accessToken;
	private String pf = "";
	private String pfKey = "";
	private String payToken = "";
	private long expireTime = -1;
	/**
	 * Reads the cached expiry once and keeps it in expireTime, where -1 means not yet read. A
	 * missing cache, or one saved under another CACHE_QQ_VERSION, gives 0, which counts as expired
	 * because 0 minus the current time is negative.
	 */
	private long getExpireTime(){
		if(expireTime == -1){
			SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(CACHE_SP_NAME, Activity.MODE_PRIVATE);
			if(sharedPreferences.getInt(CACHE_QQ_VERSION_KEY,-1) != CACHE_QQ_VERSION) {
				expireTime = 0;
			}else{
				expireTime = sharedPreferences.getLong(CACHE_QQ_EXPIRETIME_KEY,0);
			}
		}
		return expireTime;
	}
	/**
	 * Example: with expireTime at now plus 30 minutes the difference is 1800000, under 3600000, so
	 * the login counts as expired.
	 */
	private boolean isLoginExpired()
	{
		//expireTime - currentTime < 一小时
		return (getExpireTime() - System.currentTimeMillis()) < 60 * 60 * 1000;
	}
	private boolean isPayTokenExpired()
	{
		SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(CACHE_SP_NAME, Activity.MODE_PRIVATE);
		// A missing update time reads as 0, so a pay token that was never saved is always treated
		// as expired.
		long updateTime =sharedPreferences.getLong(CACHE_QQ_UPDATE_TIME_KEY,0);
		//当前timestamp-updateTime >= 47小时50分钟
		return System.currentTimeMillis() - updateTime >= 172200000L;
	}
	
	private void initService(){
		mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, mainActivity);
		if(mTencent!=null)
		{
			// Cached values are restored only when more than an hour remains. Otherwise loginInfo
			// stays null, which sends the next login call to a fresh SDK login.
			if(!isLoginExpired())
			{
				SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(CACHE_SP_NAME, Activity.MODE_PRIVATE);
				openId = sharedPreferences.getString(CACHE_QQ_OPENID_KEY,"");
				accessToken = sharedPreferences.getString(CACHE_QQ_TOKEN_KEY,"");
				pf = sharedPreferences.getString(CACHE_QQ_PF_KEY,"");
				pfKey = sharedPreferences.getString(CACHE_QQ_PFKEY_KEY,"");
				payToken = sharedPreferences.getString(CACHE_QQ_PAY_TOKEN_KEY,"");
				// Remaining lifetime is converted to seconds; for example, an expiry two hours
				// away gives 7200.
				Long expire_in = (getExpireTime() - System.currentTimeMillis()) / 1000L;
				mTencent.setOpenId(openId);
				mTencent.setAccessToken(accessToken,String.valueOf(expire_in));
				// loginInfo is rebuilt with the same keys the login wrapper reads from the SDK
				// response, so login can hand it straight to callers.
				if (mTencent.isSessionValid()) {
					loginInfo = new JSONObject();
					try {
						loginInfo.put("openid",openId);
						loginInfo.put("access_token",accessToken);
						loginInfo.put("pay_token", payToken);
						loginInfo.put("pf",pf);
						loginInfo.put("pfkey", pfKey);
						loginInfo.put("expires_in",expire_in);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// The Qzone share object is created whether or not a cached login was restored;
			// shareToQzone needs it to be non-null.
			mQzoneShare = new QzoneShare(mainActivity,mTencent.getQQToken());
		}else{
			Log.d("TencentService","=========mTencent is null======");
		}
		Log.d("TencentService","=========inited======");
	}
	/**
	 * Keys of the QQCache preferences. CACHE_QQ_VERSION is written with each saved login, and
	 * getExpireTime ignores the stored expiry when the saved version differs.
	 */
	public static final String CACHE_SP_NAME = "QQCache";
	public static final String CACHE_QQ_TOKEN_KEY = "QQ_token";
	public static final String CACHE_QQ_EXPIRETIME_KEY = "QQ_expire_in";
	public static final String CACHE_QQ_OPENID_KEY = "QQ_openid";
	public static final String CACHE_QQ_PF_KEY = "QQ_pf";
	public static final String CACHE_QQ_PFKEY_KEY = "QQ_pfkey";
	public static final String CACHE_QQ_PAY_TOKEN_KEY = "QQ_pay_token";
	public static final String CACHE_QQ_UPDATE_TIME_KEY = "QQ_update_time";
	public static final String CACHE_QQ_VERSION_KEY = "QQ_cache_version";
	public static final int CACHE_QQ_VERSION = 2;
 	public void login(BaseUiListener callbackListener){
		login(callbackListener,false);
	}
	
	public void login(final BaseUiListener callbackListener,boolean isCheckPayToken) {
        IUiListener listener = new BaseUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.d("SDKQQAgentPref", "登录成功");
				doComplete((JSONObject)response,mTencent.getOpenId(),mTencent.getAccessToken());
            }
            @Override
            public void doComplete(JSONObject values,String openId,String accessToken){
            	loginInfo = values;
            	// The parameters shadow the fields, so the fields are assigned through
            	// TencentService.this.
            	TencentService.this.openId = openId;
            	TencentService.this.accessToken = accessToken;
    			try{
    					// getString throws when pfkey, pf or pay_token is absent. In that case the
    					// ids are cleared, nothing is saved and the caller receives onCancel
    					// rather than onError.
    					pfKey = loginInfo.getString("pfkey");
    					pf = loginInfo.getString("pf");
    					payToken = loginInfo.getString("pay_token");
				}catch (JSONException e){
    					e.printStackTrace();
    					TencentService.this.openId = "";
    					TencentService.this.accessToken = "";
    					Log.d("SDKQQAgentPref", "decode logininfo error");
    					callbackListener.onCancel();
    					return ;
	    				}
    			SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(CACHE_SP_NAME, Activity.MODE_PRIVATE);
    			SharedPreferences.Editor editor = sharedPreferences.edit();
    			editor.putString(CACHE_QQ_TOKEN_KEY, accessToken);
    			editor.putString(CACHE_QQ_OPENID_KEY, openId);
    			editor.putString(CACHE_QQ_PFKEY_KEY, pfKey);
    			editor.putString(CACHE_QQ_PF_KEY, pf);
				editor.putString(CACHE_QQ_PAY_TOKEN_KEY, payToken);
				// The getExpiresIn value is saved as is and later compared directly with
				// currentTimeMillis by getExpireTime; the update time saved next is what
				// isPayTokenExpired measures against.
				editor.putLong(CACHE_QQ_EXPIRETIME_KEY,mTencent.getExpiresIn());
				editor.putLong(CACHE_QQ_UPDATE_TIME_KEY,System.currentTimeMillis());
				Log.d("TencentService","=====expirein:" + String.valueOf(mTencent.getExpiresIn()));
				editor.putInt(CACHE_QQ_VERSION_KEY,CACHE_QQ_VERSION);
				editor.commit();
				callbackListener.doComplete(loginInfo,openId,accessToken);
				Log.d("SDKQQAgentPref", "AuthorSwitch_SDK: login info saved");
            }
            @Override
            public void onError(UiError e) {
                Log.d("SDKQQAgentPref", "onError: " + e.errorDetail);
				callbackListener.onError(e);
            }
            @Override
            public void onCancel() {
                Log.d("SDKQQAgentPref", "onCancel");
				callbackListener.onCancel();
            }
        };
		if (mTencent != null) {
			//pay time是否过期了
			boolean isCheckPayTokenPass = true;
			if(isCheckPayToken) {
				isCheckPayTokenPass = !isPayTokenExpired();
			}
			// Example: with isCheckPayToken true and a pay token saved 48 hours ago,
			// isCheckPayTokenPass is false, so even a valid session goes through a fresh SDK
			// login.
			if (isCheckPayTokenPass && mTencent.isSessionValid() && loginInfo != null) {
				callbackListener.doComplete(loginInfo,openId,accessToken);
			} else {
				// A non-empty openId shows an earlier session exists, and it is logged out before
				// the new login request.
				if (openId != null && !openId.equals("")) {
					mTencent.logout(mainActivity);
				}
				mTencent.login(mainActivity, "get_user_info,get_app_friends,get_simple_userinfo", listener);
				Log.d("SDKQQAgentPref", "login requesting");
			}
		} else {
			// When the SDK instance could not be created, the caller receives onCancel, not
			// onError.
			callbackListener.onCancel();
			Log.d("TencentUnipayService","=========mTencent is null,login cancel======");
		}
	}
	/**
	 * Routes login results to the Unity object ExternalQQService: LoginSuccess with the login
	 * JSON, or LoginFail with the error detail or a cancel message.
	 */
	public void getLoginInfoForUnity() {
        final BaseUiListener listener = new BaseUiListener() {
			@Override
			public void doComplete(JSONObject values,String openId, String accessToken) {
				UnityPlayer.UnitySendMessage("ExternalQQService","LoginSuccess",values.toString());
			}
			@Override
			public void onError(UiError e) {
				Log.d("SDKQQAgentPref", "onError: " + e.errorDetail);
				UnityPlayer.UnitySendMessage("ExternalQQService","LoginFail",e.errorDetail);
			}
			@Override
			public void onCancel() {
				Log.d("SDKQQAgentPref", "onCancel");
				UnityPlayer.UnitySendMessage("ExternalQQService","LoginFail","login Cancel");
			}
		};
        login(listener);
    }
	public boolean isLogined(){
		// With mTencent set, the live session and loginInfo decide the result. Without it, for
		// example when only ShareInstanceWithoutInit has run, the cached expiry alone decides.
		if (mTencent != null) {
			return mTencent.isSessionValid() && loginInfo != null;
		}else{
			return !isLoginExpired();
		}
	}
	public void inviteFriends(){
	}
	public static boolean Unity_isQQLogined(){
		// Uses ShareInstanceWithoutInit so that a status query never creates the Tencent instance.
		return ShareInstanceWithoutInit().isLogined();
	}
	public void shareToQzone(String imagePath,String title,String description,String linkURL){
		final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imagePath);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("title",title);
        params.putString("summary",description);
        params.putString("targetUrl",linkURL);
        final Activity activity = mainActivity;
        // The share call runs on a new thread. Each outcome, including a null mQzoneShare, is
        // reported to ExternalQQService as ShareToZoneSuccess or ShareToZoneFail.
        new Thread(new Runnable()
        {
        	
            @Override
            public void run(){
                if (mQzoneShare != null){
                    mQzoneShare.shareToQzone(activity, params, new IUiListener(){
                        @Override
                        public void onCancel(){
                        	UnityPlayer.UnitySendMessage("ExternalQQService","ShareToZoneFail","onCancel share to zone");
                            Log.d("TencentService","onCancel share to zone");
                        }

                        @Override
                        public void onError(UiError e){
                        	UnityPlayer.UnitySendMessage("ExternalQQService","ShareToZoneFail","onError: " + e.errorMessage);
                            Log.d("TencentService","onError: " + e.errorMessage);
                        }

                        @Override
                        public void onComplete(Object response){
                        	//直接通过sendMessage传消息到unity
                            UnityPlayer.UnitySendMessage("ExternalQQService","ShareToZoneSuccess", response.toString());
                            Log.d("TencentService","share to Qzone onComplete: " + response.toString());
                        }
                    });
                }
                else{
                	UnityPlayer.UnitySendMessage("ExternalQQService","ShareToZoneFail","mTencent is null");
                    Log.d("TencentService","share to qzone on mTencent is null");
                }
            }
        }).start();
	}
}
