/*
 * Tests the AppsFlyer service through the SDK's debug log and through its conversion listener.
 * tracked rebuilds a map from event name to event values out of every AppsFlyer log line that
 * starts with "data: ", and a later line for the same name replaces an earlier one. The first test
 * polls that map, because the events reach the log asynchronously.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lanlerel.platformlib.appsflyer.EventValue;
import com.lanlerel.platformlib.interfaces.AppsFlyerInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTest extends GameTestBase
{
    /**
     * The values of each event that the SDK's debug log shows it sending, by event name.
     */
    private static Map<String, JSONObject> tracked() throws JSONException
    {
        Map<String, JSONObject> events = new HashMap<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
        {
            if (item.tag.startsWith("AppsFlyer") && item.msg.startsWith("data: "))
            {
                // substring(6) drops the "data: " prefix. eventValue is itself a JSON string, and
                // a line without one gives an empty object.
                JSONObject data = new JSONObject(item.msg.substring(6));
                events.put(data.optString("eventName"), new JSONObject(data.optString("eventValue", "{}")));
            }
        }
        return events;
    }

    @Test
    public void eventsAndPurchasesAreTrackedWithTheirValues() throws Exception
    {
        // Turned on before any event is sent, so that the SDK logs the data that tracked parses.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerInterface appsFlyer = service("AppsFlyerInterface");

        // Names and values that do not pair one to one: "uneven" has two names for one value, and
        // "repeated" gives the same name twice. The final assertion checks that neither event is
        // sent.
        appsFlyer.sendEvent("uneven", new Object[] { "level", "hero" }, new Object[] { new EventValue(1) });
        appsFlyer.sendEvent("repeated", new Object[] { "level", "level" }, new Object[] { new EventValue(1), new EventValue(2) });
        // EventValue wraps an int, a float and a string, which arrive in the JSON as the number 3,
        // the number 1.5 and the text knight.
        appsFlyer.sendEvent("level_up", new Object[] { "level", "speed", "hero" },
            new Object[] { new EventValue(3), new EventValue(1.5f), new EventValue("knight") });
        // The four arguments become the revenue, currency, content id and content type of an
        // af_purchase event.
        appsFlyer.purchaseProduct("gems_100", 2.5f, "EUR", "gems");

        // Waits up to 1000 rounds of 10 ms, about ten seconds, and stops as soon as both expected
        // events have been logged.
        for (int i = 0; i < 1000 && !tracked().keySet().containsAll(Arrays.asList("level_up", "af_purchase")); ++i)
        {
            Thread.sleep(10);
        }

        Map<String, JSONObject> events = tracked();
        JSONObject levelUp = events.get("level_up");
        // Exactly three values, so nothing beyond the given pairs is added to the event.
        assertEquals(3, levelUp.length());
        assertEquals("3 1.5 knight", levelUp.getInt("level") + " " + levelUp.getDouble("speed") + " " + levelUp.getString("hero"));
        JSONObject purchase = events.get("af_purchase");
        assertEquals("2.5 EUR gems_100 gems", purchase.getDouble("af_revenue") + " " + purchase.getString("af_currency") + " "
            + purchase.getString("af_content_id") + " " + purchase.getString("af_content_type"));
        assertFalse(events.containsKey("uneven") || events.containsKey("repeated"));
    }

    @Test
    public void conversionDataMakesDeepLinkDataFindable()
    {
        AppsFlyerInterface appsFlyer = service("AppsFlyerInterface");
        // There is no deep link data before conversion data has arrived.
        assertFalse(appsFlyer.isDeeplinkDataSet());

        ((AppsFlyerConversionListener) appsFlyer).onInstallConversionDataLoaded(Collections.singletonMap("campaign", "spring-42"));

        assertTrue(appsFlyer.isDeeplinkDataSet());
        // hasDeeplinkData matches part of a value: "ring-4" is found inside "spring-42", while
        // "autumn" matches nothing.
        assertTrue(appsFlyer.hasDeeplinkData("ring-4"));
        assertFalse(appsFlyer.hasDeeplinkData("autumn"));
    }
}
