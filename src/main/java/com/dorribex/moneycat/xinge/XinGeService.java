/*
 * Static wrappers over the push library, both using the application context. One attaches a tag to
 * this device; the other schedules a local notification for a given date.
 */
package com.dorribex.moneycat.xinge;

import android.util.Log;

import com.dorribex.moneycat.CrazyGoldApplication;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XinGeService {
	
	/*
	* 设置标签
	*/
	public static void setTag(String tag) {
		
		// A null tag is ignored, and any exception from the library is logged rather than passed
		// to the caller.
		if (null != tag)  {
			Log.d("TPush", "android set tag:" + tag);

			try {
				XGPushManager.setTag(CrazyGoldApplication.getAppContext(), tag);
			}  catch (Exception e) {
				Log.d("TPush", "exception:" + e);
			}
				
		}
	}
	
	
	
	public static void addLocalNotification(String title, String content, Date date) {
		
		Log.d("Notification", "XinGe Add Local Notif:" + title + "," + content + "|date:" + date.toString()); 
	    XGLocalMessage msg = new XGLocalMessage();
	    
	    //设置标题
	    msg.setTitle(title);
	    //设置内容
	    msg.setContent(content);
	    //设置时间
	    msg.setDate(new SimpleDateFormat("yyyyMMdd").format(date));
	    // The date is passed as separate day, 24-hour hour and minute strings, so the seconds are
	    // dropped. For example, 14:07:45 becomes hour 14, minute 07.
	    msg.setHour(new SimpleDateFormat("HH").format(date));
	    msg.setMin(new SimpleDateFormat("mm").format(date));
	    XGPushManager.addLocalNotification(CrazyGoldApplication.getAppContext(), msg);
	}


}
