/*
 * The base class for activity-scoped services: it holds the owning PlatformLibActivity set by
 * registerService and gives no-op defaults for every callback the activity forwards. A subclass
 * has to supply its interface name and overrides only the hooks it needs.
 */
package com.lanlerel.platformlib.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class PlatformLibService
{
    /**
     * Shared result codes; RESULT_FIRST_CUSTOM is 4, one past the last shared code.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_CANCELLED = 3;

    public static final int RESULT_FIRST_CUSTOM = 4;
    /**
     * Null until registerService runs, which PlatformLibActivity.addService does as it adds the
     * service.
     */
    protected PlatformLibActivity m_Activity;

    public abstract String getInterfaceName();

    public void registerService(PlatformLibActivity iActivity)
    {
        m_Activity = iActivity;
    }

    public void onCreate(Bundle iSavedInstanceState)
    {

    }

    public void onStart()
    {

    }

    public void onStop()
    {

    }

    public void onRestart()
    {

    }

    public void onResume()
    {

    }

    public void onPause()
    {

    }

    public void onDestroy()
    {

    }

    public void onConfigurationChanged(Configuration iNewConfig)
    {

    }

    public void onNewIntent(Intent iIntent)
    {

    }

    public boolean onKeyDown(int iKeyCode, KeyEvent iEvent)
    {
        // Returning false tells PlatformLibActivity.onKeyDown that this service did not handle the
        // key.
        return false;
    }

    public void onActivityResult(int iRequestCode, int iResultCode, Intent iData)
    {

    }
}
