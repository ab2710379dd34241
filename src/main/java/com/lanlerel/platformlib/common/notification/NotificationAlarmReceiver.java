/*
 * Reads the "title" and "message" extras of each alarm broadcast and passes them to
 * displayNotification, with an empty string as the second argument; an extra that is absent
 * arrives as null.
 */
package com.lanlerel.platformlib.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlerel.platformlib.common.services.NotificationServiceBase;

/**
 * Receives the alarms that NotificationServiceBase.create schedules and shows their notification.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context iContext, Intent iIntent)
	{
		NotificationServiceBase.displayNotification(iContext, "", iIntent.getStringExtra("title"), iIntent.getStringExtra("message"));
	}
}
