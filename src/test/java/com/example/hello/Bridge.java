package com.example.hello;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torlavio.sdk.MARSDK;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Starts MainActivity under Robolectric and calls the ExcPlug that Cordova loaded from config.xml
 * the way the bridge does, keeping every answer the plugin sends back. The ad control it fetches
 * is served in-process: an empty one unless the test serves its own.
 */
public class Bridge extends CallbackContext {

    public static ActivityController<MainActivity> controller;
    public final List<String> answers = new CopyOnWriteArrayList<>();

    public Bridge() {
        super("bridge", null);
    }

    @Override
    public void sendPluginResult(PluginResult result) {
        answers.add(result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage());
    }

    public static MainActivity start() throws IOException {
        ExcPlug.initFlag = false;
        MARSDK.getInstance().getSDKParams().put("MAR_AD_CONTROL_URL", serve("/adcontrol", "{}".getBytes()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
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

    /**
     * Serves the body at the path on this machine; other paths answer 404.
     */
    public static String serve(String path, final byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Drops a singleton, so that the next getInstance() starts afresh.
     */
    public static void reset(Class<?> singleton) throws Exception {
        java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public String last() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
