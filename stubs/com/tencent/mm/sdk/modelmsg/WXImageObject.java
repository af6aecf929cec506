// Stand-in for the WeChat SDK (com.tencent.mm.sdk), another app's share service that is not
// rebuilt: an image file to share.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
