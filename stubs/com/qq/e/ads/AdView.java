// Stand-in for the GDT ad SDK (com.qq.e.ads), an ad service that is not rebuilt: a banner whose
// ad is a plain placeholder, one solid colour.
package com.qq.e.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	static final int BANNER_COLOR = 0xFF2E7D32;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}

	public void fetchAd(AdRequest request) {
		setBackgroundColor(BANNER_COLOR);
	}
}
