/*
 * Runs offline in-app purchases for Unity through the payment library's SMS pay entries and
 * reports each result to a Unity object. A lazily created singleton reads the device's operator
 * and maps it to a channel number. On the UI thread it then creates and initializes the payment
 * API and a Handler tied to that thread. pay stores the order fields in instance state, then a
 * short-lived thread posts runnableUi through the handler, and runnableUi picks a launch method by
 * channel. Each launch method registers a callback that turns the library's result code into a
 * success or failure message. Every pay call overwrites the stored fields, and a launch method
 * reads whatever values are stored when it runs.
 */
package com.dorribex.service;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.dorribex.moneycat.JDKProjectConfig;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayHEMobilepayCallBack;
import com.tencent.unipay.offline.TencentUnipayMMMobilepayCallBack;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class TencentOfflineUnipayService {
	
	private static TencentOfflineUnipayService _shareInstance;
	
	
	public static TencentOfflineUnipayService ShareInstance()
    {
        // mainActivity must be set before initService runs, because initService uses it for the
        // operator info, the API and runOnUiThread.
        if (_shareInstance == null) {
        	_shareInstance= new TencentOfflineUnipayService();
        	_shareInstance.mainActivity = UnityPlayer.currentActivity;
        	_shareInstance.initService();
        }
        return _shareInstance;
    }
    
    private void initService()
    {
    	TencentUnipayOperatorInfo operatorInfo = new TencentUnipayOperatorInfo(mainActivity);
    	// Maps the operator code to the channel number that the launch switch uses: 0 gives 11, 2
    	// gives 1, 1 gives 20, and any other value gives -1.
    	userType = operatorInfo.getOperator();

        if (userType == 0) {
            channel = 11;
        } else if (userType == 2) {
            channel = 1;
        } else if (userType == 1) {
            channel = 20;
        }else {
            channel = -1;  
        }

        mainActivity.runOnUiThread(new Runnable() { 
			public void run() 
			{
				smsAPI = new TencentUnipayAPI(mainActivity);
		        // Channel -1 gets the same setup as channel 11. This matches runnableUi and the
		        // company query, which both treat an unknown channel as channel 11.
		        if (channel == 11 || channel == -1) {
		        	 smsAPI.setMobileGameBase(11);
		        	 // 设置游戏名、厂商名、游戏客服电话
		        	 smsAPI.setTencentUnipayMobileHEParams(JDKProjectConfig.DisplayName(), JDKProjectConfig.CompanyName(), JDKProjectConfig.OfflineUnipayServiceTel());
		        }
		        // 调试模式下，使用测试环境
		        if (JDKProjectConfig.IsDebugMode())
		        {
		        	smsAPI.init(1); // 1 为测试状态
		        	Log.d("TencentOfflineUnipayService", "smsAPI ENV_TEST is initd");
		        }
		        else 
		        {
		        	smsAPI.init(0); 
		        	Log.d("TencentOfflineUnipayService", "smsAPI ENV_RELEASE is initd");
		        }
		        // 创建Handler   是因为 需要在UI线程中调用smsAPI
		        handler = new Handler();
		        Log.d("TencentOfflineUnipayService", "new Handler");
        	 }
		 });
    }
    
    private TencentUnipayAPI smsAPI;
    /**
     * Channel number chosen in initService from the operator: 11, 1, 20 or -1.
     */
    private int channel;
    private int userType;
    
    /**
     * Stays null until the UI-thread setup has run. Because it is created on that thread, the
     * runnables posted to it run there too.
     */
    private Handler handler = null;
    
    private String offerId;
    private String channelId;
    private String gameId;
    private String gameName;
    private String goodsId;
    private String goodsName;
    private String money;

    /**
     * billingIndex goes only to the channel 11 pay entry, and pointId only to the channel 1 and 20
     * entries.
     */
    private String billingIndex;
    private int pointId;
    
    /**
     * Unity object that receives TencentOfflinePaySuccess and TencentOfflinePayFail.
     */
    private String unityGameObjectName = "PaymentService<TencentOfflinePayService>";
    private Activity mainActivity;
	
	public void pay(String mOfferId,String mBillingIndex, String mChannelId, String mGameId, String mGameName,
		            String mGoodsId, String mGoodsName ,String mMoney  , int mPointId)
	{

    	this.offerId=mOfferId;
    	this.channelId=mChannelId;
    	this.gameId=mGameId;
    	this.gameName=mGameName;
    	this.goodsId=mGoodsId;
    	this.goodsName=mGoodsName;
    	this.money=mMoney;
    	
    	this.billingIndex=mBillingIndex;

    	this.pointId = mPointId;
    	// The thread only posts the launch; the payment runs on the handler's thread. A null
    	// handler means setup has not finished yet, and this is reported to Unity as a failure.
    	new Thread() {
            public void run() {
                if (handler != null) {
                	handler.post(runnableUi);
                } else {
                	payFail("handler is null");
                    Log.e("TencentOfflineUnipayService", "handler is null");
                }
            };
        }.start();
    	
    }

    Runnable runnableUi = new Runnable() {
        public void run() {
        	
          	// Channel 11 and any unknown channel share one launch method; channels 1 and 20 each
          	// have their own.
          	switch (channel) {   
            case 11: // MOBILE
          		LaunchMobileHeGameBase();
                break;
            case 1: // WO
            	LaunchUnicomWoGameBase();
                break;
            case 20: // TELECOM
            	LaunchTelecomCommonGameBase();
                break;
            default: // OTHER
            	LaunchMobileHeGameBase();
            	
          	}
        }
    };

    TencentUnipayMMMobilepayCallBack mmMobilepayCallBack = new TencentUnipayMMMobilepayCallBack(){
  	   public void onBillingFinish(int resultCode, HashMap arg1, String resultMsg){
  	   String str = "";
    	if(resultCode == 1001){
    		str = "订购结果：订购成功";
    		if(arg1 != null){
    			String mPaycode = (String) arg1.get("Paycode");
    			if(mPaycode != null && mPaycode.trim().length() != 0){
    				str += "," + "Paycode:" + mPaycode;
    			}
    			String mTradeID = (String) arg1.get("TradeID");
    			if(mTradeID != null && mTradeID.trim().length() != 0){
    				str += "," + "tradeid:" + mTradeID;
    			}
    			paySuccess(str);
    		}
    	}else if(resultCode == 1214){
    		str = "订购结果：" + resultMsg;
    		payFail(str);
    	}else{
    		str = "订购结果：" + resultMsg;
    		payFail(str);
    	}
    } 
  	   public void onInitFinish(String msg){
        Log.d("TencentOfflineUnipayService", "TencentUnipayMMMobilepayCallBack init finished.");
  	   }
   };

    // 联通和电信的SDK
    TencentUnipayCallBack callBack = new TencentUnipayCallBack(){

		// Shared by the channel 1 and 20 launches. Code 0 is success and code 2 sends a fixed
		// failure text. Code 1 sends nothing to Unity, and any other code is a failure that
		// carries the library's message.
		@Override
		public void OnResult(int resultCode, String resultMsg) {
			if (resultCode == 0)
			{
				paySuccess("");
			}
			else if (resultCode == 2) 
			{
				payFail("短信发送超时");
			}
			else if (resultCode != 1) {
				payFail(resultMsg+"-非0");
			}
		}
    	
    };
    
    public void LaunchUnicomWoGameBase() {    
 	    
 		Log.d("TencentOfflineUnipayService", "start LaunchUnicomWoGameBase");

 		// The callback is registered again on each launch, just before the pay entry that reports
 		// to it.
 		smsAPI.setCallBack(callBack);
 		smsAPI.setUnicomGameBase(1);
 		// Passes the fields stored by the latest pay call, with the money string as given.
 		smsAPI.smsPayEntry(offerId,channelId,gameId,gameName,goodsId,goodsName,pointId,money);
 	}
     
    public void LaunchTelecomCommonGameBase() {    
 	    
 		Log.d("TencentOfflineUnipayService", "start LaunchTelecomCommonGameBase");

 		smsAPI.setCallBack(callBack);
 		// Same order and fields as the channel 1 launch; only the game-base setting differs.
 		smsAPI.setTelecomGameBase(20);
 		smsAPI.smsPayEntry(offerId,channelId,gameId,gameName,goodsId,goodsName,pointId,money);
 	}
     
    TencentUnipayHEMobilepayCallBack heMobilepayCallBack = new TencentUnipayHEMobilepayCallBack() {
    	// Here billingIndex is the value the library passes back, which hides the field of the
    	// same name. Code 1 is success and 2 is failure, and any other code is treated as a
    	// cancel, which Unity also receives as a failure.
    	public void onResult(int resultCode, String billingIndex, Object obj) {
            String tips = "";
            switch (resultCode) {
    	    case 1:
    	    	tips = "购买道具：[" + billingIndex + "] 成功";
                paySuccess(tips);
                break;
            case 2:
            	tips = "购买道具：[" + billingIndex + "] 失败";
                payFail(tips);
                break;
            default:
            	tips = "购买道具：[" + billingIndex + "] 取消";
                payFail(tips);
                break;
            }
    	}
    };
    
    public void LaunchMobileHeGameBase(){
        Log.d("TencentOfflineUnipayService", "start LaunchMobileHeGameBase");
        smsAPI.setCallBack(heMobilepayCallBack);
        smsAPI.setMobileGameBase(11);
        try {
        	// Any exception from the entry call is turned into a failure message that carries the
        	// exception's text.
        	smsAPI.smsMobileHEPayEntry(0, true, true, billingIndex, null, offerId, channelId, gameId, gameName, goodsId,goodsName,money); 
          } catch (SecurityException e) 
          {
            e.printStackTrace();
            payFail(e.toString());
          } catch (IllegalArgumentException e) 
          {
            e.printStackTrace();
            payFail(e.toString());
          } catch (Exception e) 
          {
        	e.printStackTrace();
            payFail(e.toString());
          }
    }
	
    private void paySuccess(String msg)
    {
    	Log.d("TencentOfflineUnipayService", "pay success:" + msg);
		// UnitySendMessage is called on whichever thread runs the callback or launch method.
		UnityPlayer.UnitySendMessage(unityGameObjectName, "TencentOfflinePaySuccess", msg);
    }
    
    private void payFail(String msg)
    {
    	Log.d("TencentOfflineUnipayService", "pay failed:" + msg);
 		UnityPlayer.UnitySendMessage(unityGameObjectName, "TencentOfflinePayFail", msg);
 	}
    
///////////////////////////////////////////////////Unity调用//////////////////////////////////////////////////////
    public static void Unity_tencenterOfflinePay(String mOfferId,String mBillingIndex, String mChannelId, String mGameId, String mGameName,
            String mGoodsId, String mGoodsName, String mMoney, String mPointId)
    {
    	// pointId arrives from Unity as a string and is parsed here. A non-numeric value throws
    	// NumberFormatException before pay runs, so Unity receives no result message.
    	ShareInstance().pay(mOfferId, mBillingIndex, mChannelId, mGameId, mGameName, mGoodsId, mGoodsName, mMoney, Integer.parseInt(mPointId));
    }
    
    public static String Unity_tencenterOfflinePayCompany()
    {
    	String displayName = "mobile";
    	// Returns "mobile" for 11, "unicom" for 1, "telecom" for 20, and "mobile" for -1 or any
    	// other value. Reading the channel here also creates the singleton if it does not exist
    	// yet.
    	switch (ShareInstance().channel) {
	        case 11: // MOBILE
	      		displayName = "mobile";
	            break;
	        case 1: // WO
	        	displayName = "unicom";
	            break;
	        case 20: // TELECOM
	        	displayName = "telecom";
	            break;
	        default: // OTHER
	        	displayName = "mobile";
      	}
    	
    	return displayName;
    }

}
