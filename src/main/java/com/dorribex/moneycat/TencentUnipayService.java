/*
 * Runs an in-app purchase through the Unipay plug-in and reports each outcome to the Unity object
 * "payment manager" as a TencentPaySuccess or TencentPayFail message. The public pay() stores the
 * purchase details and calls Login(), which signs in through TencentService. The login completion
 * handler stores the login fields and calls the private pay(). That method posts an order to the
 * game server and, when the reply carries url_params, hands the order to UnipayPlugAPI.SaveGoods.
 * The plug-in answers through unipayStubCallBack, which either restarts the login-and-order path
 * or reports the final result code. Purchase and login data live in instance fields shared by
 * these steps, so a second purchase started before the first finishes overwrites them.
 */
package com.dorribex.moneycat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.tauth.UiError;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentUnipayService {


    /**
     * Lazily created singleton; ShareInstance() is the only place that assigns it.
     */
    private static TencentUnipayService _shareInstance = null;

    /**
     * The first call captures whatever activity UnityPlayer reports as current and builds the
     * plug-in API with it; later calls return the same object and keep that first activity.
     */
    public static TencentUnipayService ShareInstance(){
        if (_shareInstance == null){
            _shareInstance = new TencentUnipayService();
            _shareInstance.mainActivity = UnityPlayer.currentActivity;
            _shareInstance.initService();
        }
        return _shareInstance;
    }

    private Activity mainActivity;

    /**
     * The plug-in offer id is the same value as the QQ app id sent to the server as appid.
     */
    private String offerId = AppConstants.QQ_APP_ID;
    private UnipayPlugAPI unipayAPI = null;
    private String userId="";
    private String accessToken = "";
    /**
     * sessionId, sessionType and zoneId never change; they are passed both in the server order and
     * to SaveGoods.
     */
    private String sessionId = "openid";
    private String sessionType = "kp_actoken";
    private String zoneId = "1";
    private String saveValue = "";
    private int itemID = 0;
    private String pf = "";
    private String pfKey = "";
    private String tokenUrl = "";
    private String payToken = "";
    /**
     * PNG bytes of the bundled tencent_pay.png asset, rebuilt on each successful order reply and
     * passed to SaveGoods.
     */
    private byte[] appResData = null;
    private int diamonds = 0;
    private String uuid;
    private String version;
    private String channel = "";

    /**
     * Registers unipayStubCallBack before any purchase. The stub is set by a field initializer, so
     * it already exists when ShareInstance() calls this right after construction.
     */
    private void initService(){
        unipayAPI = new UnipayPlugAPI(mainActivity);
        unipayAPI.setCallBack(unipayStubCallBack);
        Log.d("TencentUnipayService","=========inited======");
    }
    /**
     * Binding and unbinding are left to the caller; nothing in this class calls them.
     */
    public void bindService(){
        unipayAPI.bindUnipayService();
    }

    /**
     * Each call starts a fresh TencentService login with a new listener. A completed login always
     * goes on into the private pay(), so calling this also re-sends the order.
     */
    public void Login(){
        BaseUiListener listener = new BaseUiListener(){
            @Override
            public void doComplete(JSONObject values,String openId, String accessToken) {
                // Fields are read in the order openId, token, pfkey, pay_token, pf; if one
                // getString throws, the fields after it keep their earlier values.
                try {
                    userId = openId;
                    TencentUnipayService.this.accessToken = accessToken;
                    pfKey = values.getString("pfkey");
                    payToken = values.getString("pay_token");
                    pf = values.getString("pf");
                    Log.d("SDKQQAgentPref", "login success");
                } catch (JSONException e){
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "get login info failed");
                }
                // pay() sits outside the try, so it also runs after the JSONException branch has
                // already sent a TencentPayFail message.
                Log.d("SDKQQAgentPref", "AuthorSwitch_SDK");
                pay();
            }

            @Override
            public void onError(UiError e) {
                Log.d("SDKQQAgentPref", "onError: " + e.errorDetail);
                UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "login failed");
            }

            @Override
            public void onCancel() {
                Log.d("SDKQQAgentPref", "onCancel: ");
                UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "login Cancel");
            }
        };
        TencentService.ShareInstance().login(listener, true);

    }
    /**
     * Stores the purchase request for the private pay() to read once login completes.
     */
    public void pay(int itemId, String money, int diamonds, String channel, String uuid, String version){
        this.diamonds = diamonds;
        itemID = itemId;
        this.uuid = uuid;
        this.version = version;
        saveValue = money;
        this.channel = channel;
        Login();
    }

    private void pay(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10);
        client.setURLEncodingEnabled(true);
        RequestParams params = new RequestParams();
        // The order carries the login fields gathered in Login() plus the item, diamond count,
        // uuid and version from the public pay(); appmode is fixed at "1".
        params.add("session_id",sessionId);
        params.add("session_type",sessionType);
        params.add("openid",userId);
        params.add("openkey",accessToken);
        params.add("pay_token",payToken);
        params.add("appid",AppConstants.QQ_APP_ID);
        params.add("goodsurl","http://www.assets.example/tree/tencent_pay.png");
        params.add("pf",pf);
        params.add("zoneid",zoneId);
        params.add("pfkey",pfKey);
        params.add("appmode","1");
        params.add("payitem",String.valueOf(itemID));
        // goodsmeta embeds the diamonds count twice; for example, diamonds 50 puts "50" in both
        // the bundle name and the purchase text.
        params.add("goodsmeta","便便x"+String.valueOf(diamonds)+"套餐"+"*购买"+String.valueOf(diamonds)+"便便");
        params.add("uuid",uuid);
        params.add("version",version);
        client.post(JDKProjectConfig.ServerName() + "penguin/make_order/", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {}

            @Override
            public void onRetry(int retryNo) {}

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("pay", response.toString());
                // Debug builds point the plug-in at its test environment with logging on, and
                // other builds use release with logging off. This is set on each order reply,
                // before SaveGoods.
                if (JDKProjectConfig.IsDebugMode())
                {
                    unipayAPI.setEnv("test");
                    unipayAPI.setLogEnable(true);
                }else{
                    unipayAPI.setEnv("release");
                    unipayAPI.setLogEnable(false);
                }
                unipayAPI.setOfferId(offerId);
                // If the asset is missing, the purchase ends with a TencentPayFail message before
                // any plug-in call.
                InputStream is = null;
                try {
                    is = mainActivity.getApplicationContext().getResources().getAssets().open("tencent_pay.png");
                } catch (IOException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "can't get tencent_pay.png");
                    return;
                }
                // The asset is decoded and re-encoded as PNG so that appResData holds the byte
                // array SaveGoods takes.
                Bitmap thumb = BitmapFactory.decodeStream(is);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                appResData = baos.toByteArray();
                try {
                    // url_params from the server reply becomes tokenUrl; a reply without it fails
                    // the purchase here.
                    tokenUrl = response.getString("url_params");
                } catch (JSONException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "can't get url_params");
                    return;
                }
                try {
                    // Hands the order to the plug-in. The payment outcome arrives later through
                    // unipayStubCallBack, not as a return value.
                    unipayAPI.SaveGoods(userId,payToken,sessionId,sessionType,zoneId,pf,pfKey,tokenUrl,appResData,"");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "mkorder savegoods call failed.");
                }

            }

            // JsonHttpResponseHandler reports a failed request through one of these two overloads,
            // depending on whether the error body parsed as JSON; both send the same failure text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  JSONObject errorResponse) {
                UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "mkorder failed");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse,
                                  Throwable e) {
                UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", "mkorder failed");
            }

        });
    }

    public void unbindService(){
        unipayAPI.unbindUnipayService();
    }

    /**
     * The plug-in invokes this callback over its service binding; initService() registers it.
     */
    IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {

        @Override
        public void UnipayNeedLogin() throws RemoteException {
            // Re-running Login() also re-posts the order, because a completed login always calls
            // the private pay() with the stored purchase fields.
            Login();
            Log.i("UnipayPlugAPI", "UnipayNeedLogin");
        }

        @Override
        public void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum, String resultMsg, String extendInfo) throws RemoteException {
            // Only resultCode 0 counts as success. Any other code is sent as its decimal text, so
            // 2 becomes "2". saveNum, resultMsg and extendInfo are not forwarded.
            if (resultCode == 0){
                UnityPlayer.UnitySendMessage("payment manager", "TencentPaySuccess", "");
            }else{
                UnityPlayer.UnitySendMessage("payment manager", "TencentPayFail", String.valueOf(resultCode));
            }
            Log.i("UnipayPlugAPI", "UnipayCallBack \n\nresultCode = "+resultCode+"\npayChannel = "+payChannel+"\npayState = "+payState+"\nproviderState = "+providerState);
        }
    };
}
