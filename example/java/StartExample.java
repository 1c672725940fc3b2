import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cydero.ads.utils.NetworkMediatorBridge;
import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.lannora.unityPlugins.utils.AndroidMessagesController;
import com.lannora.unityPlugins.utils.PermissionsActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: Android (Robolectric) plays the host and this example plays Unity's part. It launches
 * the manifest's launcher activity, dismisses the info dialog, starts the player activity it opens
 * with a launch intent carrying a pushType, calls a few entry points as Unity's scripts would, and
 * prints every message the Unity stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        PermissionsActivity launcher = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent playerIntent = shadowOf(launcher).getNextStartedActivity();
        playerIntent.putExtra("pushType", "daily_reward");
        Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class, playerIntent).setup();

        NetworkMediatorBridge.initMax("example-device", true, "example-player");
        // Unity's scripts load ads once MAX reports that it is initialised.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        NetworkMediatorBridge.loadInterstitialMax("example-interstitial", "");
        AndroidMessagesController.Init("MessagesListener", "OnButtonPressed");
        AndroidMessagesController.ShowMessage("Welcome", "Your hotel is open.", "Play", "Later", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Messages Unity received:");
        for (String[] message : UnityPlayer.messages) {
            System.out.println("  " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
    }
}
