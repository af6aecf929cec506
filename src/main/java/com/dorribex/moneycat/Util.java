package com.dorribex.moneycat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * Gives the bitmap as PNG bytes, encoded as TencentUnipayService encodes its goods image, and
	 * recycles the bitmap when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (needRecycle) {
			bmp.recycle();
		}
		return baos.toByteArray();
	}
}
