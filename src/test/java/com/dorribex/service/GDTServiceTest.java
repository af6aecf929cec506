/*
 * Checks GDTService's banner and interstitial ads as the game sees them. It covers where the
 * banner is laid out, that each show and close reaches the game as a message naming the ad kind,
 * and that closeAllAds blocks later interstitials. The AdView and InterstitialAd shown here fill
 * their ad with one solid colour, so only layout, dialogs and messages are under test.
 */
package com.dorribex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorribex.moneycat.GameHost;
import com.qq.e.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GDTServiceTest {

	/**
	 * Prefix of the game object and method that the ad messages are sent to.
	 */
	private static final String ADS = "External<AdsManager>.";

	/** The banner container that GDTService adds to the activity's content. */
	private static ViewGroup bannerContainer(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner container is the last child of the content view, added after the game's own
		// views.
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void bannerShowsAtTheBottomAndCloses() throws Exception {
		Activity activity = GameHost.start().get();
		GDTService.Unity_showBanner();
		ViewGroup container = bannerContainer(activity);
		assertTrue(container.getChildAt(0) instanceof AdView);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
		// The top margin places the banner at the bottom, with its height scaled as 67 px per 480
		// px of width. On a 480 by 800 display, for example, the margin is 800 - 67 = 733.
		assertEquals(height - (int) (67.0f * width / 480.0f), lp.topMargin);
		assertEquals("banner", GameHost.message(ADS + "AdsLoadSuccessMessage"));

		GDTService.Unity_closeBanner();
		// Closing removes the AdView but leaves its container in the content view.
		assertEquals(0, container.getChildCount());
		assertEquals("banner", GameHost.message(ADS + "AdsCloseMessage"));
	}

	@Test
	public void interstitialShowsAndReportsItsClose() throws Exception {
		GameHost.start();
		GDTService.Unity_showInterstitialAd();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals("interstitial", GameHost.message(ADS + "AdsLoadSuccessMessage"));
		// Dismissing the dialog is what reports the close.
		ad.dismiss();
		assertEquals("interstitial", GameHost.message(ADS + "AdsCloseMessage"));
	}

	@Test
	public void closeAllAdsStopsInterstitials() throws Exception {
		Activity activity = GameHost.start().get();
		GDTService.Unity_showBanner();
		GDTService.Unity_closeAllAds();
		assertEquals(0, bannerContainer(activity).getChildCount());
		assertEquals("banner", GameHost.message(ADS + "AdsCloseMessage"));
		// After closeAllAds, a request for an interstitial shows no dialog and sends the game no
		// interstitial message.
		GDTService.Unity_showInterstitialAd();
		GameHost.idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(GameHost.unity().toString().contains("interstitial"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dpAndPxRoundWithTheDensity() throws Exception {
		Activity activity = GameHost.start().get();
		assertEquals(21, GDTService.dip2px(activity, 10.3f));
		assertEquals(13, GDTService.px2dip(activity, 25f));
	}
}
