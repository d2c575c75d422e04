/*
 * Drives the ExcPlug routes that reach the SDK and the device through Bridge. Results are read
 * back from the CordovaActivity and plugin log tags, from Robolectric shadows of system services
 * and dialogs, and from the intents the activity starts. Several tests call Bridge.start again, or
 * change SDK params before it, to see how the plugin reacts to a fresh activity or a different
 * setting. count and lastView turn the log and the started intents into values the assertions can
 * compare.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Log tag that count() reads; the sign-in sequence is checked on it.
     */
    private static final String MAIN = "CordovaActivity";

    @Test
    public void sdkInitSignsInAVisitorThenTheSavedAccount() throws Exception {
        Bridge.start();
        Bridge.call("sdkInit", "[]");
        Bridge.idle(0);
        List<String> log = Bridge.logs(MAIN);
        // The comparison starts at the first init success, so only lines logged from there on
        // count: the first login fails, a visitor login follows and then succeeds.
        assertEquals(Arrays.asList("mar init success", "login fail", "visitor login ----", " mar login success"), log.subList(log.indexOf("mar init success"), log.size()));
        assertNotNull(MggControl.getInstance().getDynamicInfo());
        // A second sdkInit on the same activity must not initialise again, so the success line
        // still appears only once.
        Bridge.call("sdkInit", "[]");
        assertEquals(1, count("mar init success"));

        // A fresh activity keeps the account from the visitor login, so this init signs in without
        // a second visitor login: still one visitor line, but two login successes.
        Bridge.start();
        Bridge.call("sdkInit", "[]");
        assertEquals(1, count("visitor login ----"));
        assertEquals(2, count(" mar login success"));
    }

    @Test
    public void loginFailsWithoutVisitorLoginUnlessGameTypeIs1() throws Exception {
        // Set before start; with game type 2 the failed login is not followed by a visitor login,
        // as the two counts check.
        MARSDK.getInstance().getSDKParams().put("MAR_GAME_TYPE", "2");
        Bridge.start();
        Bridge.call("sdkInit", "[]");
        assertEquals(1, count("login fail"));
        assertEquals(0, count("visitor login ----"));
    }

    @Test
    public void channelAndMoreGame() throws Exception {
        MainActivity activity = Bridge.start();
        // Before MAR_Channel is changed the more-game flag answers 0; after setting 21007 the
        // channel answers 1007 and the flag becomes 1.
        assertEquals("0", Bridge.call("getOPPOShowMoreGameFlag", "[]").last());
        MARSDK.getInstance().getSDKParams().put("MAR_Channel", "21007");
        assertEquals("1007", Bridge.call("getChannelId", "[]").last());
        assertEquals("1", Bridge.call("getOPPOShowMoreGameFlag", "[]").last());
        Bridge.call("sdkInit", "[]");
        // The more-game and protocol pages are checked through the ACTION_VIEW intents the
        // activity starts, as read by lastView.
        Bridge.call("showOPPOMoreGame", "[]");
        assertEquals("http://127.0.0.1:8765/moregame.html", lastView(activity));
        Bridge.call("openProtocol", "[]");
        assertEquals("http://127.0.0.1:8765/protocol.html", lastView(activity));
    }

    @Test
    public void exitDialogShowsAndTellsTheGame() throws Exception {
        MainActivity activity = Bridge.start();
        // This callback stays open: it must stay silent while exitTheGame is called before
        // sdkInit. After init, showing the dialog and pressing back leave two empty-array answers
        // on it.
        Bridge exit = Bridge.call("exitGameCall", "[]");
        Bridge.call("exitTheGame", "[]");
        assertTrue(exit.answers.isEmpty());
        Bridge.call("sdkInit", "[]");
        Bridge.call("exitTheGame", "[]");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        // The back key goes to the activity as a key-up event while the exit dialog is showing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("[]", "[]"), exit.answers);
    }

    @Test
    public void deviceCalls() throws Exception {
        MainActivity activity = Bridge.start();
        Bridge.call("sdkInit", "[]");
        Bridge.call("phoneVibrate", "[\"short\"]");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The short pattern maps to 50 ms of vibration and the long one to 500 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        Bridge.call("phoneVibrate", "[\"long\"]");
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        Bridge.call("jsConsole", "[\"error\", [\"boom\"]]");
        Bridge.call("jsConsole", "[\"log\", [\"hi\"]]");
        // Console calls are logged under MARSDK-ExcPlug as jsConsole.<level>: followed by the JSON
        // of the arguments.
        assertTrue(Bridge.logs("MARSDK-ExcPlug").containsAll(Arrays.asList("jsConsole.error: [\"boom\"]", "jsConsole.log: [\"hi\"]")));

        JSONObject info = new JSONObject(Bridge.call("getDeviceInfo", "[]").last());
        assertTrue(info.has("availRuntimeMemory") && info.has("totalRuntimeMemory"));
        assertEquals("1", Bridge.call("getNetworkstatus", "[]").last());
        // With no active network, the status answer turns from 1 to 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("0", Bridge.call("getNetworkstatus", "[]").last());
        assertEquals("[]", Bridge.call("getAssetsList", "[]").last());

        Bridge.call("setRequestedOrientation", "[\"portrait\"]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Bridge.call("setRequestedOrientation", "[\"landscape\"]");
        Bridge.call("setRequestedOrientation", "[]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        Bridge.call("payComplete", "[]");
        // payComplete with an empty argument list reaches the platform layer, which logs a null
        // argument.
        assertTrue(Bridge.logs("MARSDK-Platform").contains("setPropDeliveredComplete: null"));
    }

    @Test
    public void lifecycleReachesEveryActivityCallback() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Registers two callbacks, so the check proves the SDK keeps both instead of replacing the
        // first one.
        for (int i = 0; i < 2; i++) {
            MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onPause() {
                    calls.add("pause");
                }

                @Override
                public void onDestroy() {
                    calls.add("destroy");
                }
            });
        }
        // Builds a separate activity without Bridge. The call order then shows that both pauses
        // arrive before both destroys.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "pause", "destroy", "destroy"), calls);
    }

    /**
     * Counts exact matches only, so the leading space in " mar login success" matters.
     */
    private static int count(String message) {
        int n = 0;
        for (String m : Bridge.logs(MAIN)) {
            if (m.equals(message)) n++;
        }
        return n;
    }

    /**
     * Drains every started intent and returns the data of the last ACTION_VIEW, or null; draining
     * also keeps older intents out of the next check.
     */
    private static String lastView(MainActivity activity) {
        String url = null;
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) url = intent.getDataString();
        }
        return url;
    }
}
