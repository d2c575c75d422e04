/*
 * Checks that analytics events are reported with their attributes, app id, channel and the user
 * properties set beforehand. Reports are read back from the log messages written under the
 * MARSDK-EASPro tag. The tests drive EASProAction and EASProSDK directly or through game calls via
 * Bridge. One test forces EASProSDK's private started flag false through reflection and expects no
 * report.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlavio.sdk.EASProAction;
import com.torlavio.sdk.EASProSDK;
import com.torlavio.sdk.SDKParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static final String TAG = "MARSDK-EASPro";

    @Test
    public void reportAnalyticsCarriesTheUserSetBefore() throws Exception {
        Bridge.start();
        Bridge.call("sdkInit", "[]");
        Bridge.call("setUser", "[{\"vip\": 2}]");
        Bridge.call("reportAnalytics", "[\"level_end\", {\"level\": 3, \"win\": true}]");
        JSONObject event = new JSONObject(reports().get(0));
        assertEquals("level_end", event.getString("event"));
        assertEquals(3, event.getJSONObject("attributes").get("level"));
        assertEquals(true, event.getJSONObject("attributes").get("win"));
        assertEquals("easpro-hello", event.getString("app_id"));
        assertEquals("11004", event.getString("channel"));
        assertEquals(2, event.getJSONObject("user").getInt("vip"));
    }

    @Test
    public void everyActionReportsItsEvent() throws Exception {
        // Each action is called with the same params, so every report must carry role "hero" and
        // the names must appear in call order.
        EASProAction action = new EASProAction(Bridge.start());
        SDKParams params = new SDKParams();
        params.put("role", "hero");
        action.register(params);
        action.login(params);
        action.buy(params);
        action.purchase(params);
        action.createRole(params);
        action.enterGame(params);
        action.levelUp(params);
        action.task(params);
        action.reportEvent("share", new JSONObject("{\"role\": \"hero\"}"));
        List<String> names = new ArrayList<>();
        for (String report : reports()) {
            JSONObject event = new JSONObject(report);
            assertEquals("hero", event.getJSONObject("attributes").getString("role"));
            names.add(event.getString("event"));
        }
        assertEquals(Arrays.asList("register", "login", "buy", "purchase", "createRole", "enterGame", "levelUp", "task", "share"), names);
    }

    @Test
    public void nothingIsReportedBeforeStart() throws Exception {
        // Setting started to false through reflection stands for an SDK that has not started, so
        // the event must be dropped.
        Field started = EASProSDK.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(EASProSDK.getInstance(), false);
        EASProSDK.getInstance().customEvent("early", new JSONObject());
        assertTrue(reports().isEmpty());
    }

    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (String message : Bridge.logs(TAG)) {
            // "report: " is 8 characters long, so substring(8) leaves just the JSON text of the
            // event.
            if (message.startsWith("report: ")) reports.add(message.substring(8));
        }
        return reports;
    }
}
