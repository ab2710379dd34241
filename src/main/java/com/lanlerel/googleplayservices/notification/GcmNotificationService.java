package com.lanlerel.googleplayservices.notification;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lanlerel.platformlib.common.services.NotificationServiceBase;

import java.io.IOException;

/**
 * Notification service with push messages from Google Cloud Messaging. The push token is fetched
 * off the main thread and handed on to the engine through setPushToken.
 */
public class GcmNotificationService extends NotificationServiceBase
{
	private String m_SenderId;

	public GcmNotificationService(String iSenderId, int iIconResource)
	{
		super(iIconResource);

		m_SenderId = iSenderId;
	}

	@Override
	public void onCreate(Bundle iSavedInstanceState)
	{
		super.onCreate(iSavedInstanceState);

		// getToken blocks, so it runs on a thread of its own.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					setPushToken(InstanceID.getInstance(m_Activity).getToken(m_SenderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE));
				}
				catch (IOException ex)
				{
					Log.d(TAG, "Failed to get the push token: " + ex);
				}
			}
		}).start();
	}
}
