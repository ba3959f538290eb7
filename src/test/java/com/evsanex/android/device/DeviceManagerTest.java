/*
 * Checks the calls DeviceManager offers the game under Robolectric: messages to the Unity game
 * object, debug logging, store and Facebook links, and full-screen availability seen from another
 * thread. Each test installs a fresh activity as UnityPlayer.currentActivity and clears the
 * singleton, so no two tests share a DeviceManager. Link tests register handler apps for exact
 * intents, because with activity checking on, starting an intent that has no handler fails.
 */
package com.evsanex.android.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

	private Activity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		DeviceManager.sharedDeviceManager = null;
	}

	@Test
	public void callBackReachesTheGameObject() {
		DeviceManager device = DeviceManager.Instance();
		device.SendGameObjectName("AndroidReceiver");
		device.CallBackFunction("OnVideoWatched", "done");

		// The Unity stub logs each message as object.method(message) under the tag Unity.
		assertEquals("AndroidReceiver.OnVideoWatched(done)", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void printLogWritesOnlyWhileDebugIsEnabled() {
		DeviceManager.DebugEnable(false);
		DeviceManager.Instance().PrintLog("hidden");
		DeviceManager.DebugEnable(true);
		DeviceManager.Instance().PrintLog("shown");
		// Debug logging is turned off again because the flag is static and would stay on for later
		// tests.
		DeviceManager.DebugEnable(false);

		// Only the line written while debug was enabled reaches the log.
		assertEquals(1, ShadowLog.getLogsForTag("DeviceManager").size());
		assertEquals("shown", ShadowLog.getLogsForTag("DeviceManager").get(0).msg);
	}

	@Test
	public void linksOpenTheStorePageAndTheFacebookApp() {
		DeviceManager device = DeviceManager.Instance();
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent facebookApp = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/PAGE_ID"));
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
		handle(facebookApp);
		handle(store);

		device.OpenGameLinks(0);
		// Code 0 starts a view intent for the store page.
		assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
		device.OpenFacebookLink();
		// Because an app is registered for the fb scheme, the app link is the one started.
		assertEquals(facebookApp.getData(), shadowOf(activity).getNextStartedActivity().getData());
		assertEquals(activity.getPackageName(), device.GetPackageName());
	}

	@Test
	public void facebookLinkFallsBackToTheWebPageWithoutTheApp() {
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleStudioPage"));
		// Only the web address has a handler here, so the fb link cannot start.
		handle(web);

		DeviceManager.Instance().OpenFacebookLink();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(web.getData(), started.getData());
		// Exactly one activity is started, and it is the web page.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	@Test
	public void fullScreenAdIsUnavailableBeforeThePostedSetupHasRun() throws Exception {
		DeviceManager device = DeviceManager.Instance();
		// Starts as true so that the assertion fails unless the thread really wrote false.
		boolean[] available = {true};
		// InitSetup runs off the main thread, and the work it posts stays queued because the main
		// looper is never idled, so availability must read false.
		Thread game = new Thread(() -> {
			device.InitSetup();
			available[0] = device.IsFullScreenAdAvailable(0);
		});
		game.start();
		game.join();

		assertFalse(available[0]);
	}

	private void handle(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// Deriving the package from the scheme keeps the handlers for different intents apart,
		// such as app.for.fb and app.for.https.
		info.activityInfo.packageName = "app.for." + intent.getScheme();
		info.activityInfo.name = "Viewer";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
	}
}
