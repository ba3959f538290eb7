import android.app.Activity;

import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: an activity for the game, then the plug-in's calls in the order a game makes
 * them. What the game object and the log receive is printed. Run: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void runGame() {
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

		DeviceManager.DebugEnable(true);
		DeviceManager.EnableTestAd();
		DeviceManager device = DeviceManager.Instance();
		device.SendGameObjectName("AndroidReceiver");
		for (String parameter : new String[] { "ca-app-pub-0000000000000000~0000000000", "banner-unit", "interstitial-unit",
				"reward-unit", "chartboost-app-id", "chartboost-signature", "1.0" })
			device.InitParamater(parameter);
		device.InitSetup();

		device.ShowBannerAd(0);
		device.LoadFullScreenAd(0);
		if (device.IsFullScreenAdAvailable(0))
			device.ShowFullScreenAd(0);
		device.PlayVideoAd();
		device.CallBackFunction("OnVideoWatched", String.valueOf(device.IsWatchedVideoAd()));
		device.RemoveBannerAd(0);
	}
}
