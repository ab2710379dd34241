// Stand-in for Google Analytics of Google Play services: keeps the tracker's fields and logs each
// hit it is sent, with those fields, under the tag "Tracker". Nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker
{
    static final String TAG = "Tracker";

    private final GoogleAnalytics m_Analytics;
    private final Map<String, String> m_Fields = new TreeMap<>();

    Tracker(GoogleAnalytics iAnalytics, String iTrackingId)
    {
        m_Analytics = iAnalytics;
        set("&tid", iTrackingId);
    }

    public void set(String iName, String iValue)
    {
        m_Fields.put(iName, iValue);
    }

    public void setAnonymizeIp(boolean iAnonymize)
    {
        set("&aip", iAnonymize ? "1" : "0");
    }

    public void setClientId(String iClientId)
    {
        set("&cid", iClientId);
    }

    public void setScreenName(String iScreenName)
    {
        set("&cd", iScreenName);
    }

    public void setSessionTimeout(long iSeconds)
    {
        Log.d(TAG, "session timeout " + iSeconds + " s");
    }

    public void send(Map<String, String> iHit)
    {
        Map<String, String> hit = new TreeMap<>(m_Fields);
        hit.putAll(iHit);
        Log.d(TAG, (m_Analytics.isDryRun() ? "dry run, not sent: " : "sent: ") + hit);
    }
}
