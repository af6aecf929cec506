// Stand-in for XG push (com.tencent.android.tpush), a push service that is not rebuilt: a
// notification that the app shows by itself.
package com.tencent.android.tpush;

public class XGLocalMessage {
	private String title;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	String getTitle() {
		return title;
	}

	String getContent() {
		return content;
	}
}
