/*
 * An activity that owns a set of PlatformLibService objects, each stored under its interface name,
 * and forwards every lifecycle, configuration, intent, activity-result and key event to all of
 * them. The constructor registers the built-in services, and a subclass can replace one by adding
 * another service with the same interface name. Callers look a service up by that name through
 * getInterface. The activity also measures how long it stayed paused, from timestamps taken in
 * onPause and onResume.
 */
package com.lanlerel.platformlib.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lanlerel.platformlib.common.jni.Java;
import com.lanlerel.platformlib.common.jni.Native;
import com.lanlerel.platformlib.common.services.AppService;
import com.lanlerel.platformlib.common.services.DefaultVirtualKeyboardService;
import com.lanlerel.platformlib.common.services.DeviceInfoService;
import com.lanlerel.platformlib.common.services.FileDownloaderService;
import com.lanlerel.platformlib.common.services.MessageBoxService;
import com.lanlerel.platformlib.common.services.NetworkService;
import com.lanlerel.platformlib.common.services.StorageInfoService;
import com.lanlerel.px.ActivityBase;

import java.util.HashMap;
import java.util.Map;

public class PlatformLibActivity extends ActivityBase
{
    private static final String TAG = "PlatformLibActivity";

    private boolean m_IsAmazonBuild;
    /**
     * Holds a timestamp in milliseconds after onCreate or onPause and a duration after onResume,
     * so it reads as a pause length only between onResume and the next onPause.
     */
    private long m_TimeElapsedInPause;

    /**
     * A HashMap gives no defined iteration order, so services receive the forwarded callbacks in
     * an unspecified order.
     */
    private Map<String, PlatformLibService> m_Services = new HashMap<>();

    public static long getCurrentTimeInMilliSeconds()
    {
        return System.currentTimeMillis();
    }

    public int getTimeElapsedInPause()
    {
        // Converts milliseconds to whole seconds by truncating; a pause from 10,000 ms to 13,500
        // ms yields 3500 ms and so returns 3.
        return (int) (m_TimeElapsedInPause / 1000);
    }

    public Object getInterface(String iServiceName)
    {
        PlatformLibService s = m_Services.get(iServiceName);
        // A missing service is logged and returned as null, so callers have to check the result.
        if (s == null)
        {
            Log.d(TAG, String.format("Interface %s not found", iServiceName));
        }
        return s;
    }

    public PlatformLibActivity()
    {
        // Runs before any service is added, so it happens before every registerService call.
        Java.init(this);

        addService(new AppService());
        addService(new DeviceInfoService());
        addService(new FileDownloaderService());
        addService(new MessageBoxService());
        addService(new StorageInfoService());
        addService(new DefaultVirtualKeyboardService());
        addService(new NetworkService());
    }

    protected void addService(PlatformLibService iService)
    {
        String type = iService.getInterfaceName();
        PlatformLibService s = m_Services.get(type);
        // The same interface name replaces the earlier service, so the last one added wins; this
        // is how a subclass overrides a built-in service.
        if (s != null)
        {
            Log.d(TAG, String.format("Overriding existing service (%s): %s with %s",
                                     type, s.getClass(), iService.getClass()));
        }

        m_Services.put(type, iService);
        // Gives the service its m_Activity reference, which it needs before the lifecycle
        // callbacks start.
        iService.registerService(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On first start the next onResume measures time since creation, not a pause.
        m_TimeElapsedInPause = getCurrentTimeInMilliSeconds();

        for (PlatformLibService service : m_Services.values())
        {
            service.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        for (PlatformLibService service : m_Services.values())
        {
            service.onStart();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        for (PlatformLibService service : m_Services.values())
        {
            service.onStop();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        for (PlatformLibService service : m_Services.values())
        {
            service.onRestart();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Replaces the pause timestamp with the elapsed duration, which getTimeElapsedInPause then
        // reads.
        m_TimeElapsedInPause = getCurrentTimeInMilliSeconds() - m_TimeElapsedInPause;

        Native.onResume();
        for (PlatformLibService service : m_Services.values())
        {
            service.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        m_TimeElapsedInPause = getCurrentTimeInMilliSeconds();

        Native.onPause();
        for (PlatformLibService service : m_Services.values())
        {
            service.onPause();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        m_TimeElapsedInPause = 0;

        for (PlatformLibService service : m_Services.values())
        {
            service.onDestroy();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        Log.d(TAG, "Memory warning");
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        Log.d(TAG, "Memory warning level: " + level);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        for (PlatformLibService service : m_Services.values())
        {
            service.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        for (PlatformLibService service : m_Services.values())
        {
            service.onNewIntent(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Services see the result before the base activity does.
        for (PlatformLibService service : m_Services.values())
        {
            service.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        for (PlatformLibService service : m_Services.values())
        {
            // Every service gets the key even after one of them has handled it; the base class
            // sees it only when no service returned true.
            if (service.onKeyDown(keyCode, event))
            {
                handled = true;
            }
        }

        return handled || super.onKeyDown(keyCode, event);
    }

    public void setAmazonBuild()
    {
        m_IsAmazonBuild = true;
    }

    public boolean isAmazonBuild()
    {
        return m_IsAmazonBuild;
    }
}
