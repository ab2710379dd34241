// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Started with each received message; hands the message's extras to onMessageReceived.
 */
public abstract class GcmListenerService extends Service
{
    @Override
    public int onStartCommand(Intent iIntent, int iFlags, int iStartId)
    {
        if (iIntent != null && iIntent.getExtras() != null)
        {
            Bundle data = iIntent.getExtras();
            onMessageReceived(data.getString("from"), data);
        }
        stopSelf(iStartId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent iIntent)
    {
        return null;
    }

    public void onMessageReceived(String iFrom, Bundle iData)
    {
    }
}
