// Stand-in for the GDT ad SDK (com.qq.e.ads), an ad service that is not rebuilt: what an
// interstitial ad reports.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onFail();

	void onBack();
}
