// Stand-in for XG push (com.tencent.android.tpush), a push service that is not rebuilt: a
// notification that the app shows by itself at the time that it is given.
package com.tencent.android.tpush;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class XGLocalMessage {
	private String title;
	private String content;
	private String date;
	private String hour;
	private String min;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** yyyyMMdd */
	public void setDate(String date) {
		this.date = date;
	}

	/** HH, 24-hour */
	public void setHour(String hour) {
		this.hour = hour;
	}

	/** mm */
	public void setMin(String min) {
		this.min = min;
	}

	String getTitle() {
		return title;
	}

	String getContent() {
		return content;
	}

	/** When to show it, in epoch milliseconds. */
	long getTime() {
		try {
			return new SimpleDateFormat("yyyyMMddHHmm").parse(date + hour + min).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("time of local message: " + date + hour + min);
		}
	}
}
