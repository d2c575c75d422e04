package com.example.hello;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Starts MainActivity under Robolectric and calls the ExcPlug that Cordova loaded from config.xml
 * the way the bridge does, keeping every answer the plugin sends back.
 */
public class Bridge extends CallbackContext {

    public final List<String> answers = new CopyOnWriteArrayList<>();

    public Bridge() {
        super("bridge", null);
    }

    @Override
    public void sendPluginResult(PluginResult result) {
        answers.add(result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage());
    }

    public static MainActivity start() {
        ExcPlug.initFlag = false;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static Bridge call(String route, String message) throws Exception {
        Bridge cb = new Bridge();
        ExcPlug.instance.webView.getPluginManager().getPlugin("ExcPlug").execute(route, message, cb);
        idle(0);
        return cb;
    }

    /**
     * Runs the main looper for the given ms of its clock, letting background threads post to it.
     */
    public static void idle(long ms) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    public String last() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
