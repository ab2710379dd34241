/*
 * Sends an app's analytics calls to a Google Analytics Tracker. onCreate must run first: it reads
 * the tracker id from the manifest's meta-data and stores the resulting tracker in m_Tracker,
 * which all the reporting methods share. If that lookup fails, m_Tracker stays null, and every
 * method that calls m_Tracker directly then throws a NullPointerException. setDryRun uses the
 * GoogleAnalytics singleton instead, so it works without a tracker.
 */
package com.lanlerel.googleplayservices;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.AnalyticsInterface;

public class GoogleAnalyticsService extends PlatformLibService implements AnalyticsInterface
{
    private static final String TAG = "GoogleAnalyticsService";

    Tracker m_Tracker = null;

    @Override
    public String getInterfaceName()
    {
        return FileUtils.getFileExtension (AnalyticsInterface.class.getName ());
    }

    @Override
    public void onCreate (Bundle iSavedInstanceState)
    {
        GoogleAnalytics lGoogleAnalytics = GoogleAnalytics.getInstance (m_Activity.getApplicationContext ());

        // Queued hits are dispatched every 300 seconds rather than immediately.
        lGoogleAnalytics.setLocalDispatchPeriod (300);

        try
        {
            // GET_META_DATA is needed because without it metaData is null. If the manifest
            // declares no meta-data at all, getString throws a NullPointerException, which is
            // caught below.
            ApplicationInfo lApplicationInfo = m_Activity.getPackageManager ().getApplicationInfo (m_Activity.getPackageName (), PackageManager.GET_META_DATA);
            String lTrackerId = lApplicationInfo.metaData.getString ("com.lanlerel.platformlib.googleplayservices.analytics_tracker_id");
            // Log.wtf only reports the problem, so execution continues and newTracker is still
            // called with the null id.
            if (lTrackerId == null)
            {
                Log.wtf (TAG, "onCreate: trackerId not found! Did you forget to add the following line to your manifest and tracker id to strings.xml?\n<meta-data android:name=\"com.lanlerel.platformlib.googleplayservices.analytics_tracker_id\" android:value=\"@string/analytics_tracker_id\" />", new Resources.NotFoundException ());
            }

            // Initialize the Google Analytics tracker.
            m_Tracker = lGoogleAnalytics.newTracker (lTrackerId);
            // Every hit from this tracker is sent with the IP address anonymized.
            m_Tracker.setAnonymizeIp (true);
        }
        catch (PackageManager.NameNotFoundException iEx)
        {
            Log.e (TAG, "onCreate: Failed to load meta-data, NameNotFound: " + iEx.getMessage ());
        }
        catch (NullPointerException iEx)
        {
            Log.e (TAG, "onCreate: Failed to load meta-data, NullPointer: " + iEx.getMessage ());
        }
    }

    @Override
    public void setUserId (String iUserId)
    {
        // The given id is sent as the client id on later hits.
        m_Tracker.setClientId (iUserId);
    }

    @Override
    public void setScreen (String iScreenName)
    {
        // The screen name is stored on the tracker, so it also applies to later hits, not just
        // this screen view.
        m_Tracker.setScreenName (iScreenName);
        m_Tracker.send (new HitBuilders.ScreenViewBuilder ().build ());
    }

    @Override
    public void sendEvent (String iCategory, String iAction, Object[] iCustoms, String iLabel, long iValue)
    {
        HitBuilders.EventBuilder lEventBuilder = new HitBuilders.EventBuilder ().setCategory (iCategory).setAction (iAction).setLabel (iLabel);

        if (iValue < Long.MAX_VALUE) // MAX_VALUE of all number java format is the flag to signalize that we want to omit the value.
        {
            lEventBuilder = lEventBuilder.setValue (iValue);
        }

        // Each element must be a GoogleAnalyticsCustomField, or the cast throws. Types other than
        // 0 and 1 are skipped. For example, (3, "12", 1) sets metric 3 to 12, while a non-numeric
        // metric value makes parseLong throw.
        for (Object lCustom : iCustoms)
        {
            GoogleAnalyticsCustomField lCustomField = (GoogleAnalyticsCustomField) lCustom;

            if (lCustomField.m_Type == 0)
            {
                lEventBuilder = lEventBuilder.setCustomDimension (lCustomField.m_Index, lCustomField.m_Value);
            }
            if (lCustomField.m_Type == 1)
            {
                lEventBuilder = lEventBuilder.setCustomMetric (lCustomField.m_Index, Long.parseLong (lCustomField.m_Value));
            }
        }

        m_Tracker.send (lEventBuilder.build ());
    }

    @Override
    public void sendTimingEvent (String iCategory, long iTime, String iName, String iLabel)
    {
        // iTime becomes the timing value and iName becomes the timing variable.
        m_Tracker.send (new HitBuilders.TimingBuilder ().setCategory (iCategory).setValue (iTime).setVariable (iName).setLabel (iLabel).build ());
    }

    @Override
    public void setSessionTimeout (long iTimeoutInSeconds)
    {
        m_Tracker.setSessionTimeout (iTimeoutInSeconds);
    }

    @Override
    public void startNewSession ()
    {
        // setNewSession makes this screen view start a new session.
        m_Tracker.send (new HitBuilders.ScreenViewBuilder ().setNewSession ().build ());
    }

    @Override
    public void purchaseProduct (String iSKU, float iRevenue, long iTransactionId, String iCurrencyCode)
    {
        Product lProduct = new Product ().setId (iSKU).setPrice (iRevenue);
        // iRevenue serves as both the product price and the transaction revenue. The numeric
        // transaction id is sent as its decimal string.
        ProductAction lProductAction = new ProductAction (ProductAction.ACTION_PURCHASE).setTransactionId (Long.toString (iTransactionId)).setTransactionRevenue (iRevenue);

        HitBuilders.ScreenViewBuilder lPurchaseBuilder = new HitBuilders.ScreenViewBuilder ().addProduct (lProduct).setProductAction (lProductAction);

        // Currency is set on the tracker rather than the hit, so it stays in effect for later hits
        // too.
        m_Tracker.set ("&cu", iCurrencyCode);
        m_Tracker.send (lPurchaseBuilder.build ());
    }

    @Override
    public void setDryRun (boolean iDryRun)
    {
        GoogleAnalytics.getInstance (m_Activity.getApplicationContext ()).setDryRun (iDryRun);
    }
}
