// Stand-in for the GDT ad SDK (com.qq.e.ads), an ad service that is not rebuilt: it always has its
// placeholder ad (one solid colour), shows it in a dialog and reports onBack when the user closes
// it.
package com.qq.e.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class InterstitialAd {

	static final int INTERSTITIAL_COLOR = 0xFFC62828;

	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdReceive();
	}

	public void show(Activity activity) {
		View ad = new View(activity);
		ad.setBackgroundColor(INTERSTITIAL_COLOR);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onBack();
			}
		});
		dialog.show();
	}
}
