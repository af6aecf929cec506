/*
 * Unity host activity. At creation it starts push and WeChat registration on a background thread
 * and sets up the offline pay service. Its Unity_ methods run QQ pay, QQ login and Qzone sharing
 * on the UI thread. It binds the pay service while the activity is between onStart and onStop,
 * reaching each service through its ShareInstance singleton.
 */
package com.dorribex.moneycat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dorribex.service.GDTService;
import com.dorribex.service.TencentOfflineUnipayService;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
	private GDTService gdtService;
	private WeixinService weixinService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Push and WeChat registration run off the UI thread, and weixinService is assigned from
		// that thread, so it can still be null just after onCreate returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
						// 开启logcat输出，方便debug
						XGPushConfig.enableDebug(MainActivity.this, JDKProjectConfig.IsDebugMode());
						// 传递的参数为ApplicationContext
						Context context = getApplicationContext();
						XGPushManager.registerPush(context, new XGIOperateCallback() {
							@Override
							public void onSuccess(Object data, int flag) {
								Log.d("TPush","注册成功，设备token为：" + data);
							}
							@Override
							public void onFail(Object data, int errCode, String msg) {
								Log.d("TPush","注册失败，错误码：" + errCode + ",错误信息：" + msg);
							}
						});
						weixinService = WeixinService.ShareInstance();
						weixinService.register();
			}
		}).start();
		TencentOfflineUnipayService.ShareInstance();
	}
	
	public void Unity_tencenterPay(final String itemId, final String money, final String diamonds,final String channel,final String uuid,final String version){
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// itemId and diamonds must be decimal integer strings, or Integer.valueOf throws
				// NumberFormatException here on the UI thread.
				TencentUnipayService.ShareInstance().pay(Integer.valueOf(itemId),money,Integer.valueOf(diamonds),channel,uuid,version);
			}
		});
	}
	public void Unity_QQLogin()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TencentService.ShareInstance().getLoginInfoForUnity();
			}
		});
	}
	public void Unity_shareToQzone(final String imagePath, final String title, final String description, final String linkURL)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TencentService.ShareInstance().shareToQzone(imagePath,title,description,linkURL);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// bindService here pairs with unbindService in onStop, so the pay service stays bound only
		// while the activity is started.
		TencentUnipayService.ShareInstance().bindService();
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		TencentUnipayService.ShareInstance().unbindService();
	}
}
