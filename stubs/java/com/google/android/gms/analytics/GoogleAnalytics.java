// Stand-in for Google Analytics of Google Play services: the served package brings the real
// common.api classes, which need the Play services app and clash with the stand-in's.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics
{
    private static GoogleAnalytics s_Instance;

    private boolean m_DryRun;

    public static synchronized GoogleAnalytics getInstance(Context iContext)
    {
        if (s_Instance == null)
        {
            s_Instance = new GoogleAnalytics();
        }
        return s_Instance;
    }

    public void setLocalDispatchPeriod(int iSeconds)
    {
        Log.d(Tracker.TAG, "dispatch period " + iSeconds + " s");
    }

    public void setDryRun(boolean iDryRun)
    {
        m_DryRun = iDryRun;
    }

    boolean isDryRun()
    {
        return m_DryRun;
    }

    public Tracker newTracker(String iTrackingId)
    {
        return new Tracker(this, iTrackingId);
    }
}
