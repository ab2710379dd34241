package com.lanlerel.battleheroes;

import com.lanlerel.googleanalytics.GoogleAnalyticsService;
import com.lanlerel.googleplayservices.GooglePlayCloudSaveService;
import com.lanlerel.googleplayservices.GooglePlayOnlineService;
import com.lanlerel.googleplayservices.notification.GcmNotificationService;
import com.lanlerel.platformlib.appsflyer.AppsFlyerService;
import com.lanlerel.platformlib.common.PlatformLibActivity;
import com.lanlerel.platformlib.common.ad.AdProviderInterface;
import com.lanlerel.platformlib.common.services.AdService;

import adnetwork.StandInAdProvider;

/**
 * The launcher activity: the engine host with the game's services.
 */
public class GameActivity extends PlatformLibActivity
{
    /**
     * The Google Cloud Messaging sender id that push messages come from.
     */
    private static final String GCM_SENDER_ID = "612345678901";

    public GameActivity()
    {
        // The online service comes first: the cloud save service looks it up while registering.
        addService(new GooglePlayOnlineService());
        addService(new GooglePlayCloudSaveService());
        addService(new AdService(new AdProviderInterface[] { new StandInAdProvider() }));
        addService(new GoogleAnalyticsService());
        addService(new AppsFlyerService());
        addService(new GcmNotificationService(GCM_SENDER_ID, android.R.drawable.stat_notify_chat));
    }
}
