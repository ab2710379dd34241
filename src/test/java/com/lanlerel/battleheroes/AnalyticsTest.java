/*
 * Checks that each AnalyticsInterface call on the registered service ends in a tracker hit
 * carrying the expected parameters. lastHit reads the last message logged under the "Tracker" tag,
 * drops everything up to the first brace and the final character, and splits the rest into
 * name=value strings. assertHit only requires the given strings to be among them, so extra
 * parameters never fail a test.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlerel.googleanalytics.GoogleAnalyticsCustomField;
import com.lanlerel.platformlib.interfaces.AnalyticsInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class AnalyticsTest extends GameTestBase
{
    /**
     * The parameters of the last hit that the tracker logged, as "name=value".
     */
    private static List<String> lastHit()
    {
        // Taking the last item means each check sees only the hit logged by the call just before
        // it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
        String hit = logs.get(logs.size() - 1).msg;
        // Example: a message "hit {&t=event, &ec=Battle}" gives the list [&t=event, &ec=Battle].
        return Arrays.asList(hit.substring(hit.indexOf('{') + 1, hit.length() - 1).split(", "));
    }

    private static void assertHit(String... iParams)
    {
        // The whole parsed hit is the failure message, so a failing check shows every parameter
        // that was sent.
        assertTrue(lastHit().toString(), lastHit().containsAll(Arrays.asList(iParams)));
    }

    @Test
    public void hitsReachTheTrackerWithTheValuesGiven()
    {
        AnalyticsInterface analytics = service("AnalyticsInterface");

        analytics.setUserId("player-7");
        analytics.setScreen("Shop");
        // The user id and screen set earlier appear on later hits: the screen view carries the
        // screen name and the user id as the client id.
        assertHit("&t=screenview", "&cd=Shop", "&cid=player-7", "&tid=UA-00000000-1", "&aip=1");

        // The third argument of each field picks its kind: 0 sends a custom dimension and 1 a
        // custom metric, each numbered by the first argument, giving cd2 and cm3. A field with 2
        // is left out of the hit.
        analytics.sendEvent("Battle", "Won", new Object[] { new GoogleAnalyticsCustomField(2, "knight", 0),
            new GoogleAnalyticsCustomField(3, "42", 1), new GoogleAnalyticsCustomField(4, "ignored", 2) }, "Arena", 12);
        assertHit("&t=event", "&ec=Battle", "&ea=Won", "&el=Arena", "&ev=12", "&cd2=knight", "&cm3=42");
        assertFalse(lastHit().toString().contains("ignored"));

        analytics.sendEvent("Battle", "Lost", new Object[0], "Arena", Long.MAX_VALUE);
        assertHit("&ea=Lost");
        assertFalse(lastHit().toString().contains("&ev="));

        analytics.sendTimingEvent("Load", 1500, "Level", "First");
        assertHit("&t=timing", "&utc=Load", "&utt=1500", "&utv=Level", "&utl=First");

        analytics.startNewSession();
        assertHit("&t=screenview", "&sc=start");

        // The purchase goes out as one product with quantity 1, its price also serves as the
        // transaction revenue, and the transaction id is sent as text.
        analytics.purchaseProduct("gems_100", 2.5f, 12345, "EUR");
        assertHit("&pa=purchase", "&pr1id=gems_100", "&pr1pr=2.5", "&pr1qt=1", "&ti=12345", "&tr=2.5", "&cu=EUR");

        // The timeout shows up as a plain log line rather than as a hit, so the last message is
        // compared whole instead of through lastHit.
        analytics.setSessionTimeout(600);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
        assertEquals("session timeout 600 s", logs.get(logs.size() - 1).msg);
    }
}
