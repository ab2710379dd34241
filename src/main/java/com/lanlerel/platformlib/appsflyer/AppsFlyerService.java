/*
 * Forwards game analytics and purchases to the AppsFlyer SDK and keeps install and app-open
 * attribution values for later deep-link queries. onCreate reads the dev key from the manifest
 * meta-data and then starts tracking, registers this object as the conversion listener and asks
 * for deep-link data, in that order. The conversion callbacks append every value they receive to
 * one shared list and raise a flag, and isDeeplinkDataSet and hasDeeplinkData read that state.
 * sendEvent builds its event map from parallel name and value arrays.
 */
package com.lanlerel.platformlib.appsflyer;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.AppsFlyerInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerService extends PlatformLibService  implements AppsFlyerInterface, AppsFlyerConversionListener
{
    private static final String TAG = "AppsFlyerService";
    
    /**
     * Values from both conversion callbacks build up here for the life of the service; nothing
     * clears the list and duplicates are kept.
     */
    private List<String> m_DeepLinkData = new ArrayList<>();
    private boolean m_IsDeepLinkDataSet = false;
    
    @Override
    public String getInterfaceName()
    {
        // The result is the key under which PlatformLibActivity.addService stores this service and
        // getInterface finds it.
        return FileUtils.getFileExtension(AppsFlyerInterface.class.getName());
    }

    @Override
    public void onCreate(Bundle iSavedInstanceState)
    {
        // Runs after registerService, so m_Activity is already set by the time the SDK calls below
        // use it.
        super.onCreate(iSavedInstanceState);
        
        try
        {
            // ApplicationInfo.metaData is null when the manifest declares no meta-data, so the
            // getString call below then throws the NullPointerException caught further down.
            ApplicationInfo ai = m_Activity.getPackageManager().getApplicationInfo(m_Activity.getPackageName(), PackageManager.GET_META_DATA);
            String devKey = ai.metaData.getString("com.lanlerel.platformlib.appsflyer.appsflyer_dev_key");
            if (devKey == null)
            {
                Log.wtf(TAG, "onCreate: devKey not found! Did you forget to add the following line to your manifest and dev key to strings.xml?\n<meta-data android:name=\"com.lanlerel.platformlib.appsflyer.appsflyer_dev_key\" android:value=\"@string/appsflyer_dev_key\" />", new Resources.NotFoundException());
            }
            AppsFlyerLib.getInstance().startTracking(m_Activity.getApplication(), devKey);
            AppsFlyerLib.getInstance().registerConversionListener(m_Activity, this);
            AppsFlyerLib.getInstance().sendDeepLinkData(m_Activity);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "onCreate: Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        catch (NullPointerException e)
        {
            Log.e(TAG, "onCreate: Failed to load meta-data, NullPointer: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent iData)
    {
        super.onActivityResult(iRequestCode, iResultCode, iData);
    }
    
    @Override
    public void sendEvent(String eventType, Object[] eventNames, Object[] eventValues)
    {
        // A length mismatch logs a warning and sends no event.
        if(eventNames.length == eventValues.length)
        {
            Map<String, Object> eventData = new HashMap<String, Object>();
            for(int i=0; i<eventNames.length; ++i)
            {
                // A repeated name drops the whole event, even the pairs already mapped; with names
                // {"a","b","a"} the loop returns at i=2 and nothing is tracked.
                if(eventData.containsKey(eventNames[i]))
                {
                    Log.w(TAG, "sendEvent: eventValue " + Integer.toString (i) + " already mapped to event name " + eventNames[i]);
                    return;
                }
                
                // Each value has to be an EventValue, or this cast throws ClassCastException.
                EventValue value = (EventValue)eventValues[i];
                eventData.put((String) eventNames[i], value.getValue());
            }

            AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), eventType, eventData);
        }
        else
        {
            Log.w(TAG, "sendEvent: eventNames.length != eventValues.length (" + Integer.toString(eventNames.length) + " != " + Integer.toString (eventValues.length) + ")");
        }
    }
    
    @Override
    public void purchaseProduct(String sku, float price, String currency, String contentType)
    {
        // The purchase is sent as an "af_purchase" event under fixed af_ keys, so the SDK receives
        // revenue, currency, sku and content type as separate fields.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", contentType);
        eventValue.put("af_content_id", sku);
        eventValue.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), "af_purchase", eventValue);
    }

    @Override
    public boolean isDeeplinkDataSet()
    {
        return m_IsDeepLinkDataSet;
    }
    
    @Override
    public boolean hasDeeplinkData(String iId)
    {
        // Matching is by substring on each stored value, so an id "abc" also matches a stored
        // "xabcx"; before any conversion callback the list is empty and the result is false.
        for (String entry : m_DeepLinkData)
        {
            if (entry.contains(iId))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData)
    {
        Log.d(TAG, "onInstallConversionDataLoaded: " + conversionData);
        for (String key : conversionData.keySet())
        {
            m_DeepLinkData.add(conversionData.get(key));
        }
        
        // Set even when the map is empty, so the flag reports that a callback arrived, not that
        // any values were stored.
        m_IsDeepLinkDataSet = true;
    }
    
    @Override
    public void onInstallConversionFailure(String errorMessage)
    {
        Log.d(TAG, "onInstallConversionFailure: " + errorMessage);
    }
    
    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData)
    {
        Log.d(TAG, "onAppOpenAttribution: " + conversionData);
        for (String key : conversionData.keySet())
        {
            m_DeepLinkData.add(conversionData.get(key));
        }
        
        m_IsDeepLinkDataSet = true;
    }
    
    @Override
    public void onAttributionFailure(String errorMessage)
    {
        Log.d(TAG, "onAttributionFailure: " + errorMessage);
    }
}
