/*
 * Holds the QQ and WeChat app ids; TencentService passes QQ_APP_ID to Tencent.createInstance.
 */
package com.dorribex.moneycat;

public class AppConstants {

	
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

}
