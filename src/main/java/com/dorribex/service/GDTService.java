/*
 * Shows and hides banner and interstitial ads over the Unity activity and reports each outcome to
 * a Unity object by message. A lazily created singleton keeps the current activity and records the
 * screen size. On the UI thread it then adds a full-width vertical LinearLayout to the activity's
 * content to hold the banner. Each view change is posted with runOnUiThread, so it runs on the UI
 * thread whichever thread calls the static Unity_ entry points. closeAllAds hides the banner and
 * sets a flag that stops later interstitial requests.
 */
package com.dorribex.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;

public class GDTService {
	
	public static final String APP_ID = "YOUR_GDT_APP_ID"; //开发者的app id
	public static final String BannerPosId = "YOUR_GDT_BANNER_POS_ID"; //开发者申请的banner广告位id
	public static final String InterstitialPosId = "YOUR_GDT_INTERSTITIAL_POS_ID"; //开发者的插屏广告位id
	
	/**
	 * Created by the first ShareInstance call and kept from then on. It holds the activity that
	 * was current at that moment.
	 */
	private static GDTService _shareInstance;
	
	/**
	 * Screen size in pixels, read once when the singleton is created and used to place the banner
	 * at the bottom.
	 */
	private int width,height;
	/**
	 * Set only by closeAllAds and never cleared, so from then on showInterstitialAd creates no ad.
	 */
	private Boolean isStopAds=false;
	
	//广告视图
	private AdView bannerAD;
	private InterstitialAd iad;
	
	//广告视图容器
	private LinearLayout bannerContainer;
	
	
	//广告类型   banner 或者 interstitial
	private String bannerType="banner";
	private String interstitialType="interstitial";
	
	//程序主窗口句柄
	private Activity mainActivity;
	
	/**
	 * mainActivity must be assigned before initService runs, because initService uses it for the
	 * window manager and the container.
	 */
	public static GDTService ShareInstance()
    {
        if (_shareInstance==null) {
        	_shareInstance=new  GDTService();
        	_shareInstance.mainActivity = UnityPlayer.currentActivity;
        	_shareInstance.initService();
        }
        return _shareInstance;
    }
	
	private void initService()
    {
		// 获取屏幕高度
		WindowManager wm = (WindowManager)mainActivity.getSystemService(Context.WINDOW_SERVICE);		
		// Sizes come from the default display, for example 1080 by 1920 on a portrait screen.
		height = wm.getDefaultDisplay().getHeight(); //pixels
		width = wm.getDefaultDisplay().getWidth();

		
		//创建广告视图容器，首先设置容器的尺寸和父窗体的相对位置，然后把它添加到当前主窗体中
		mainActivity.runOnUiThread(new Runnable() { 
			public void run() 
			{
				// The container exists only once this task has run, so the later posts from
				// showBanner and closeBanner depend on running after it.
				bannerContainer = new LinearLayout(mainActivity); 
				bannerContainer.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
				mainActivity.addContentView(bannerContainer, lpLayoutParams);
			 }
		 });
    }

	//显示banner广告
	public void showBanner() 
	{	
		//如果当前banner广告视图容器中有内容则先清除
		//然后获取banneradview视图容器的尺寸，根据具体尺寸进行设置
		//设置完后，广告视图放入容器
		mainActivity.runOnUiThread(new Runnable() { 
			public void run() 
			{	
				 //创建BannerADView
				 bannerAD=new AdView(mainActivity, AdSize.BANNER, APP_ID, BannerPosId);
				 // A new AdView is made on every call and the old one is removed from the
				 // container, so repeated calls do not stack banners.
				 bannerContainer.removeAllViews();
				 LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				 System.out.println("====height:"+String.valueOf(height));
				 float density =mainActivity.getResources().getDisplayMetrics().density;
				 System.out.println("====density:"+String.valueOf(density));
				 
				//80屏幕高度为768 pixels时, 调整偏移距离
				float yOffset = 80.0f;
				// Banner height grows with screen width, from 67 pixels at width 480. For example,
				// width 1080 gives (int)(67 * 1080 / 480) = (int)150.75 = 150.
				int bannerHeight = (int)(67.0f * width / 480.0f);
				int tYOffset = (int)(height / 768.0f * yOffset);
								 
				System.out.println("====yOffset:"+String.valueOf(height-tYOffset-bannerHeight));
				// The top margin pushes the banner to the bottom edge of the screen. For example,
				// height 1920 with a banner height of 150 gives a margin of 1770.
				lpLayoutParams.setMargins(0, height-bannerHeight,0,0);
				 bannerContainer.addView(bannerAD,lpLayoutParams);

				 //设置requestAd
				 bannerAD.fetchAd(new AdRequest());
			}
		});
		
	 	// Sent as soon as the UI work is posted, without waiting for the banner request to finish.
	 	adsLoadSuccessMessage(bannerType);
	}

	//关闭banner广告视图容器
	public void closeBanner() 
	{
		mainActivity.runOnUiThread(new Runnable() { 
			public void run() 
			{
				// Only the views inside are removed; the empty container stays attached for the
				// next showBanner.
				bannerContainer.removeAllViews();
			}
		});
		adsCloseMessage(bannerType);
	}
	
	//展示插屏幕广告
	public void showInterstitialAd() 
	{	
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Once closeAllAds has set the flag, no new interstitial is created.
				if (!isStopAds) {
					//创建interstitialAD
					 iad = new InterstitialAd(mainActivity, APP_ID,  InterstitialPosId);
					 //给iad指定一个InterstitialADListener
					 iad.setAdListener(new InterstitialAdListener() {
						//收到广告时调用
						 @Override
						 public void onAdReceive() 
						 {
							 Log.i("admsg:", "receive ad pic");
							 // The ad is shown as soon as it arrives, and only then is success
							 // reported to Unity. A failed request and the close button report
							 // through the other two messages.
							 iad.show(mainActivity);
							 adsLoadSuccessMessage(interstitialType);
				         }
						 //当请求广告失败时调用
				         @Override
				         public void onFail() 
				         {
				             adsLoadFailMessage(interstitialType);
				         }                 
						 //用户点击关闭按钮时调用
						 @Override
						 public void onBack(){
							 adsCloseMessage(interstitialType);
				         }
						});
				    iad.loadAd();
					}
				 }
			});

	}

	
	//关闭所有广告
	public void closeAllAds() 
	{
		// Hides the banner at once and blocks future interstitials; an interstitial already on
		// screen is not closed here.
		closeBanner();
		isStopAds = true;
	}
	
	//发送广告加载失败的信息给unity对应对象的脚本
	 private void adsLoadFailMessage(String adsType){
		 // Unity calls AdsLoadFailMessage on the object named External<AdsManager> and passes the
		 // ad type string as its only argument.
		 UnityPlayer.UnitySendMessage("External<AdsManager>", "AdsLoadFailMessage", adsType);
	 }
	
	//发送广告加载成功的信息给unity对应对象的脚本
	 private void adsLoadSuccessMessage(String adsType) {
		 UnityPlayer.UnitySendMessage("External<AdsManager>", "AdsLoadSuccessMessage", adsType);
	}

	 //发送广告关闭的信息给unity对应对象的脚本
	private void adsCloseMessage(String adsType) {
		UnityPlayer.UnitySendMessage("External<AdsManager>", "AdsCloseMessage", adsType);
	}
	
	
	public static int dip2px(Context context, float dpValue) {
		System.out.println("=======density:"+String.valueOf(context.getResources().getDisplayMetrics().density));
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
		// 11 dp at density 1.5 gives (int)(16.5 + 0.5) = 17.
		return (int) (dpValue * scale + 0.5f);
	}
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Reverses dip2px with the same rounding. For example, 17 px at density 1.5 gives
		// (int)(11.33 + 0.5) = 11.
		return (int) (pxValue / scale + 0.5f);
	}

 ///////////////////////////////////////////////////////////////////////Unity调用QQADSService/////////////////////////////////////////////////////////////////
	//显示banner广告
	public static void  Unity_showBanner()
	{
		// Each Unity_ entry point creates the singleton on first use, so whichever is called first
		// also builds the banner container.
		ShareInstance().showBanner();
	}
	
	//关闭banner广告视图容器
	public static void  Unity_closeBanner()
	{
		ShareInstance().closeBanner();
	}
	
	//展示插屏幕广告
	public static void  Unity_showInterstitialAd()
	{
		ShareInstance().showInterstitialAd();	
	}
	
	
	//关闭所有广告
	public static void  Unity_closeAllAds()
	{
		ShareInstance().closeAllAds();		
	}

}
