package com.example.hello;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command. Starts MainActivity under Robolectric and sends it the
 * bridge calls in -Dcalls ("route [json] ; route [json] ..."), printing the app's log and every
 * answer the plugin sends back. Two calls stand for the user: "wait [ms]" lets that much time pass
 * and "close []" closes the dialog on top.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String call : System.getProperty("calls", "getChannelId []").split("\\s;\\s")) {
            final String route = call.trim().split("\\s+", 2)[0];
            String message = call.trim().length() > route.length() ? call.trim().substring(route.length()).trim() : "[]";
            System.out.println(">>> " + route + " " + message);
            if (route.equals("wait")) {
                Bridge.idle(Long.parseLong(message.replaceAll("[\\[\\] ]", "")));
                continue;
            }
            if (route.equals("close")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null) dialog.dismiss();
                Bridge.idle(300);
                continue;
            }
            ExcPlug.instance.webView.getPluginManager().getPlugin("ExcPlug").execute(route, message, new Bridge() {
                @Override
                public void sendPluginResult(org.apache.cordova.PluginResult result) {
                    super.sendPluginResult(result);
                    System.out.println("<<< " + route + " answered: " + last());
                }
            });
            Bridge.idle(1000);
        }
    }
}
