/*
 * Central project switches and strings, each returned by a static method; only ServerName can vary
 * at run time, taken from the game.server system property with a built-in default.
 */
package com.dorribex.moneycat;

//项目需要修改的地方在这里集中处理
public class JDKProjectConfig {
	//是否是国际版
	public static boolean IsInternationalVersion(){
		return false;
	}
	//服务器调试模式
	public static boolean IsDebugMode(){
		// MainActivity passes this to XGPushConfig.enableDebug, so false keeps push debug logging
		// off.
		return false;
	}
	//游戏版本
	public static String ShortVersion(){
		return "1.8";
	}
	//游戏中文名称
	public static String DisplayName(){
		return "希特喵";
	}
	//服务器地址	web服务的地址
	public static String ServerName(){
		return System.getProperty("game.server", "http://game-server.example/");
	}
	//是否使用单机Unipay
	public static boolean UseOfflineUnipay(){
		return true;
	}
	//公司名称
	public static String CompanyName()	{
		return "示例工作室";
	}
	//支付相关
	//客服电话
	public static String OfflineUnipayServiceTel(){
		return "0000-00000000";
	}

}
