/*
 * Starts the app through Bridge, then checks that the activity registers itself as
 * MainActivity.self, that the plugin's web view opened the local start page, and that a plugin
 * call answers.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOpensStartPageAndAnswersThroughConfigPlugin() throws Exception {
        MainActivity activity = Bridge.start();
        assertSame(activity, MainActivity.self);
        assertEquals("https://localhost/index.html", ExcPlug.instance.webView.getUrl());
        assertEquals("1004", Bridge.call("getChannelId", "[]").last());
    }
}
