/*
 * Drives the plug-in the way a game does and checks the ad behaviour through the SDK stubs: test
 * devices, banner placement and reuse, one-shot full-screen ads, the watched-video record, the
 * kept language and the consent rules. Each test builds a fresh activity and publishes it as
 * UnityPlayer.currentActivity. initSetup drops the DeviceManager singleton and repeats the game's
 * setup calls, so calling it a second time shows what outlives a new DeviceManager. The reflection
 * helper reads AdManager's private admob adapter so that a test can inspect the request it would
 * send.
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.chartboost.sdk.Chartboost;
import com.evsanex.android.device.DeviceManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private Activity activity;
	private DeviceManager device;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// The flag is static, so it is reset before each test; otherwise a test that turned test
		// ads on would change the requests of every test after it.
		AdManager.testAdEnable = false;
	}

	@After
	public void restoreLocale() {
		// Puts back the US locale, whose country is outside the GDPR list and which the other
		// tests assume.
		Locale.setDefault(Locale.US);
	}

	private void initSetup() {
		// Clearing the singleton makes Instance build a new DeviceManager, so the setup below runs
		// as it would on a new launch.
		DeviceManager.sharedDeviceManager = null;
		device = DeviceManager.Instance();
		device.SendGameObjectName("AndroidReceiver");
		// These are the seven setup values in the order a game passes them: app id, banner,
		// interstitial and reward units, Chartboost id and signature, and version.
		for (String parameter : new String[] { "admob-app", "admob-banner", "admob-interstitial", "admob-reward",
				"chartboost-app", "chartboost-signature", "1.0" })
			device.InitParamater(parameter);
		device.InitSetup();
	}

	/**
	 * getDeclaredField finds only fields declared on the owner's own class, not inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private AdRequest request() throws Exception {
		// Builds the request the AdMob adapter would send now, so that consent and test-ad
		// settings can be checked without loading an ad.
		return ((AdmobAdapter) field(AdManager.Share(), "admob")).makeRequest();
	}

	private void setConsent(boolean personalized) {
		// commit writes synchronously, unlike apply, so the next request or setup reads the new
		// consent at once.
		activity.getPreferences(Activity.MODE_PRIVATE).edit().putBoolean("PersonalizedAdSetting", personalized).commit();
	}

	@Test
	public void enableTestAdMakesRequestsUseTheTestDevice() throws Exception {
		initSetup();
		// Without EnableTestAd, the request lists no test devices.
		assertTrue(request().getTestDevices().isEmpty());

		DeviceManager.EnableTestAd();
		initSetup();
		// After EnableTestAd and a fresh setup, the request carries the given test-device id.
		assertTrue(request().getTestDevices().contains("EEF04780DFACD96061AFB449DABDF7BD"));
	}

	@Test
	public void bannerShowsAtTheBottomOnceUntilRemoved() {
		initSetup();
		device.ShowBannerAd(0);
		// Runs anything posted to the main thread before the popup is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		View banner = popup.getContentView();
		int[] location = new int[2];
		banner.getLocationOnScreen(location);
		assertTrue(popup.isShowing());
		assertTrue(banner instanceof AdView);
		// The banner's top plus its height equals the root view's height, so the banner sits flush
		// with the bottom edge.
		assertEquals(activity.getWindow().getDecorView().getRootView().getHeight(), location[1] + banner.getHeight());

		device.ShowBannerAd(0);
		// A second show while a banner is up makes no new popup.
		assertSame(popup, shadowOf(activity.getApplication()).getLatestPopupWindow());

		device.RemoveBannerAd(0);
		assertFalse(popup.isShowing());
		device.ShowBannerAd(0);
		PopupWindow next = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// After removal, a show creates a fresh popup rather than reopening the dismissed one.
		assertNotSame(popup, next);
		assertTrue(next.isShowing());
	}

	@Test
	public void positionCodesGiveDropDownOffsetsFromTheBottomLeft() {
		// Each row is code, x, y for a 100x50 ad on a 320x400 screen. For example, code 3 gives x
		// = 320 - 100 = 220 and y = -400, the top edge.
		int[][] expected = { { 0, 110, -400 }, { 1, 110, -50 }, { 2, 0, -400 }, { 3, 220, -400 }, { 4, 0, -50 },
				{ 5, 220, -50 }, { 6, 110, -225 } };
		for (int[] code : expected) {
			assertEquals("x for " + code[0], code[1], PluginUtils.getHorizontalOffsetForPositionCode(code[0], 100, 320));
			assertEquals("y for " + code[0], code[2], PluginUtils.getVerticalOffsetForPositionCode(code[0], 50, 400));
		}
		// The tolerance absorbs float rounding in the density product.
		assertEquals(activity.getResources().getDisplayMetrics().density * 10, PluginUtils.convertDpToPixel(10), 0.001);
	}

	@Test
	public void fullScreenAdIsShownOnceAfterEachLoad() throws Exception {
		initSetup();
		assertFalse(device.IsFullScreenAdAvailable(0));
		device.LoadFullScreenAd(0);
		assertTrue(device.IsFullScreenAdAvailable(0));

		device.ShowFullScreenAd(0);
		AdmobAdapter admob = (AdmobAdapter) field(AdManager.Share(), "admob");
		// Either network may have served the show, so the check passes if at least one of the two
		// cached ads was used up.
		assertTrue(!admob.mInterstitialAd.isLoaded() || !Chartboost.hasInterstitial("Home Screen"));
		assertFalse(device.IsFullScreenAdAvailable(0));

		// Loading again makes a full-screen ad available once more.
		device.LoadFullScreenAd(0);
		assertTrue(device.IsFullScreenAdAvailable(0));
	}

	private CharSequence noVideoDialogTitle() {
		// The first call plays any loaded video; the second then finds none and opens the no-video
		// dialog, whose title is returned.
		device.PlayVideoAd();
		device.PlayVideoAd();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	@Test
	public void watchedVideoIsRecordedUntilCleared() {
		initSetup();
		device.ClearWatchedVideoAdRecord();
		device.PlayVideoAd();
		assertTrue(device.IsWatchedVideoAd());
		// A video that was watched opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		device.PlayVideoAd();
		assertEquals("No Video is available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		device.ClearWatchedVideoAdRecord();
		assertFalse(device.IsWatchedVideoAd());
	}

	@Test
	public void languageIsKeptAndPicksTheDialogText() {
		initSetup();
		// Each language code selects its own dialog title.
		device.ChangeLanguage(1);
		assertEquals("\u6c92\u6709\u8996\u983b\u53ef\u4ee5\u64ad\u653e", noVideoDialogTitle());
		device.ChangeLanguage(2);
		assertEquals("\u6ca1\u6709\u89c6\u9891\u53ef\u4ee5\u64ad\u653e", noVideoDialogTitle());

		// Language 2 is still in effect after a new DeviceManager is built.
		initSetup();
		assertEquals("\u6ca1\u6709\u89c6\u9891\u53ef\u4ee5\u64ad\u653e", noVideoDialogTitle());
	}

	@Test
	public void consentDecidesPersonalizedAds() throws Exception {
		// Germany is in the GDPR list, so with no stored consent the request carries npa=1 and
		// Chartboost gets NO_BEHAVIORAL.
		Locale.setDefault(Locale.GERMANY);
		initSetup();
		assertEquals("1", request().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		assertEquals(Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, Chartboost.getPIDataUseConsent());

		setConsent(true);
		// With consent, the request has no AdMob extras bundle at all, rather than a bundle
		// without npa.
		assertNull(request().getNetworkExtrasBundle(AdMobAdapter.class));
		// ChangePrivacy passes the new consent on to Chartboost.
		AdManager.Share().ChangePrivacy();
		assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.getPIDataUseConsent());

		Locale.setDefault(Locale.US);
		setConsent(false);
		// Outside the GDPR list, ads are personalized even when the stored consent is false.
		initSetup();
		assertNull(request().getNetworkExtrasBundle(AdMobAdapter.class));
		assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.getPIDataUseConsent());
	}
}
