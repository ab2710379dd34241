/*
 * Schedules local notifications through AlarmManager, caches and displays push messages, and
 * passes the push token and push arrivals to native code through callback ids. Lifecycle hooks
 * track whether the activity is in the foreground and read the id of the notification the app was
 * launched from. onCreate also stores the icon resources in shared preferences so the static entry
 * points, which get only a Context, can rebuild them. The token, callback ids and foreground flag
 * are static, so instance and static code share them. The push cache is a serialized CacheEntry
 * array in a private file, loaded and rewritten whole on each change.
 */
package com.lanlerel.platformlib.common.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.RequestCodeGenerator;
import com.lanlerel.platformlib.common.jni.Native;
import com.lanlerel.platformlib.common.notification.CacheEntry;
import com.lanlerel.platformlib.common.notification.NotificationAlarmReceiver;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.NotificationInterface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Common base class for notification services
 */
public abstract class NotificationServiceBase extends PlatformLibService implements NotificationInterface
{
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Protected Data members

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected static final String TAG = "NotificationService";

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Private Data members

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static int m_TokenCallbackId = -1;
	/**
	 * Both callback ids use -1 for unset; a push arriving before setCallbacks is cached but not
	 * reported, while a stored token is delivered once setCallbacks supplies an id.
	 */
	private static int m_NotificationCallbackId  = -1;

	/**
	 * Id from the launching intent's extras, or empty when that extra is absent; stays null when
	 * the intent carries no extras at all.
	 */
	private String m_StartedFromId;

	/**
	 * Static and starts false. It is set on resume and cleared on pause, so it is true while the
	 * activity is in the foreground.
	 */
	private static boolean m_IsInForeground;

	/**
	 * Held statically so a token received before setCallbacks can be delivered there; cleared in
	 * onDestroy.
	 */
	private static String m_PushToken;

	private IconResourceInfo m_IconResourceInfo;

	/**
	 * One request code is shared by every displayed notification, so with FLAG_UPDATE_CURRENT the
	 * launch intent's extras are updated to the latest push id.
	 */
	private static final int REQUEST_CODE_NOTIFICATION = RequestCodeGenerator.getId();

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Constants

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String NOTIF_BUNDLE_ID = "pl_notif_id";

	/**
	 * Key of the string set in the "NotificationService" preferences that remembers ids scheduled
	 * by create, read by cancelAll.
	 */
	private static final String SCHEDULED_IDS = "ScheduledIds";

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Public methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public NotificationServiceBase(int iIconResource)
	{
		// Same icon for every platform version, and -1 meaning no color.
		m_IconResourceInfo = new IconResourceInfo(iIconResource, iIconResource, -1);
	}

	public NotificationServiceBase(int iIconResource, int iLollipopIconResource)
	{
		m_IconResourceInfo = new IconResourceInfo(iIconResource, iLollipopIconResource, -1);
	}

	public NotificationServiceBase(int iIconResource, int iLollipopIconResource, int iLollipopIconColor)
	{
		m_IconResourceInfo = new IconResourceInfo(iIconResource, iLollipopIconResource, iLollipopIconColor);
	}

	@Override
	public String getInterfaceName()
	{
		return FileUtils.getFileExtension(NotificationInterface.class.getName());
	}

	@Override
	public void onCreate(Bundle iSavedInstanceState)
	{
		super.onCreate(iSavedInstanceState);

		Intent intent = m_Activity.getIntent();

		if (null != intent)
		{
			Bundle extras = intent.getExtras();

			if (null != extras)
			{
				// The launch intent built in displayNotification carries the push id under
				// NOTIF_BUNDLE_ID.
				m_StartedFromId = extras.getString(NOTIF_BUNDLE_ID, "");
			}
		}

		// Save the icon resources
		saveIconResources(m_Activity, m_IconResourceInfo);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		m_IsInForeground = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		m_IsInForeground = true;
	}

	@Override
	public void onDestroy()
	{
		// After this, setCallbacks reports no token until setPushToken runs again.
		m_PushToken = null;

		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent iIntent)
	{
		super.onNewIntent(iIntent);

		if (null != iIntent)
		{
			Bundle extras = iIntent.getExtras();

			if (null != extras)
			{
				// Covers a notification tap while the app is already running, replacing the id
				// read in onCreate.
				m_StartedFromId = extras.getString(NOTIF_BUNDLE_ID, "");

				Log.d(TAG, "Started from id: " + m_StartedFromId);
			}
		}
	}

	@Override
	public void setCallbacks(int iTokenCallbackId, int iNotificationCallbackId)
	{
		m_TokenCallbackId = iTokenCallbackId;
		m_NotificationCallbackId = iNotificationCallbackId;

		// Delivers a token that arrived before the callbacks were registered.
		if (null != m_PushToken && -1 != m_TokenCallbackId)
		{
			Native.onCallback(m_TokenCallbackId, RESULT_OK, m_PushToken);
		}
	}

	@Override
	public void create(int iId, String iTitle, String iMessage, int iDelayInSeconds)
	{
		try
		{
			// Create a pending intent
			Intent intent = new Intent(m_Activity, NotificationAlarmReceiver.class);
			intent.putExtra("title", iTitle);
			intent.putExtra("message", iMessage);
			// The request code iId identifies the alarm: creating again with the same id reuses
			// the pending intent and updates its extras, and cancel rebuilds an intent to the same
			// receiver with the same id.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(m_Activity, iId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Set when the alarm should fire
			long triggerTime = System.currentTimeMillis() + iDelayInSeconds * 1000L;
			
			// Set the alarm
			AlarmManager alarmManager = (AlarmManager)m_Activity.getSystemService(Context.ALARM_SERVICE);
			// Example: a delay of 90 fires 90 000 ms from now; the 1000L keeps the product in
			// long. From KitKat on, set may defer alarms, so setExact is used there to keep the
			// time.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
			}
			else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT)
			{
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
			}

			// The id is kept so that cancelAll can find the alarm.
			SharedPreferences sharedPreferences = m_Activity.getSharedPreferences("NotificationService", Context.MODE_PRIVATE);
			// Copies the set because the one returned by getStringSet must not be changed in
			// place; a repeated id collapses into one entry.
			Set<String> ids = new HashSet<>(sharedPreferences.getStringSet(SCHEDULED_IDS, new HashSet<String>()));
			ids.add(Integer.toString(iId));
			sharedPreferences.edit().putStringSet(SCHEDULED_IDS, ids).apply();
		}
		catch (Exception ex)
		{
			// A failure before the preference write leaves the id unrecorded, so cancelAll will
			// not see it.
			Log.d(TAG, "Failed to queue notification: " + ex);
		}
	}
	
	@Override
	public void cancel(int iId)
	{
		try
		{
			AlarmManager alarmManager = (AlarmManager)m_Activity.getSystemService(Context.ALARM_SERVICE);
			
			Intent notificationIntent = new Intent(m_Activity, NotificationAlarmReceiver.class);
	        // Rebuilds the intent with the same receiver and request code iId as create so the
	        // pending intent refers to the scheduled alarm.
	        PendingIntent broadcast = PendingIntent.getBroadcast(m_Activity, iId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        	alarmManager.cancel(broadcast);
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Cancel failed: " + ex);
		}
	}

	@Override
	public void cancelAll()
	{
		SharedPreferences sharedPreferences = m_Activity.getSharedPreferences("NotificationService", Context.MODE_PRIVATE);

		// cancel(int) does not remove ids from the set, so ids already cancelled one by one are
		// cancelled again here.
		for (String id : sharedPreferences.getStringSet(SCHEDULED_IDS, new HashSet<String>()))
		{
			cancel(Integer.parseInt(id));
		}

		// The set is cleared after the loop whatever happened, since cancel only logs its errors.
		sharedPreferences.edit().remove(SCHEDULED_IDS).apply();
	}

	@Override
	public void setBadgeNumber(int iNumber)
	{
	}

	@Override
	public String getStartedFromId()
	{
		return m_StartedFromId;
	}

	@Override
	public CacheEntry[] loadCache()
	{
		return loadCacheInternal(m_Activity);
	}

	@Override
	public void saveCache(CacheEntry[] iEntries)
	{
		saveCacheInternal(m_Activity, iEntries);
	}

	/**
	 * An internal method to load the notification cache.
	 */
	public static CacheEntry[] loadCacheInternal(Context iContext)
	{
		CacheEntry[] cache = null;

		// A missing file, unreadable data or a wrong type all reach the catch and yield an empty
		// array.
		try (FileInputStream fis = iContext.openFileInput(".pushCache");
			ObjectInputStream ois = new ObjectInputStream(fis))
		{
			cache = (CacheEntry[])ois.readObject();
		}
		catch (Exception ex)
		{
			cache = new CacheEntry[0];

			Log.d(TAG, "Failed to load cache: " + ex);
		}

		return cache;
	}

	/**
	 * An internal method to save the notification cache.
	 */
	public static void saveCacheInternal(Context iContext, CacheEntry[] iEntries)
	{
		// Overwrites the whole file on each call, which is why onPushReceived writes back the full
		// list.
		try (FileOutputStream fos = iContext.openFileOutput(".pushCache", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos))
		{
			oos.writeObject(iEntries);
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Failed to save cache: " + ex);
		}
	}

	/**
	 * An internal method to set the push token.
	 */
	public static void setPushToken(String iToken)
	{
		m_PushToken = iToken;

		// The token and setCallbacks may come in either order; whichever runs second delivers it.
		if (null != m_PushToken && -1 != m_TokenCallbackId)
		{
			Native.onCallback(m_TokenCallbackId, RESULT_OK, m_PushToken);
		}
	}

	/**
	 * An internal method for notification deployment
	 * 
	 * @param iId An id for the notification
	 * @param iTitle The title of the notification
	 * @param iMessage The message of the notification
	 * @param iPayload Additional data attached to the notification
	 * @param iDisposable Disposable notifications are only stored in the cache
	 *                    if the app is in the background
	 */
	public static void onPushReceived(Context iContext, String iId, String iTitle, String iMessage, String iPayload,
										boolean iDisposable)
	{
		// Disposable pushes are dropped only while the app is in the foreground; example:
		// iDisposable true and m_IsInForeground true take the else branch, and if either is false
		// the push is processed.
		if (iDisposable == false || m_IsInForeground == false)
		{
			ArrayList<CacheEntry> cacheEntries = new ArrayList<>(Arrays.asList(loadCacheInternal(iContext)));

			for (CacheEntry entry : cacheEntries)
			{
				// A second push with an id already in the cache is dropped before caching,
				// notifying native code or display.
				if (entry.m_Id.equals(iId))
				{
					Log.d(TAG, "Message ignored, already has one in the cache with the same id");
					return;
				}
			}

			cacheEntries.add(new CacheEntry(iId, iPayload));
			saveCacheInternal(iContext, cacheEntries.toArray(new CacheEntry[cacheEntries.size()]));

			// The callback carries no data; the new entry can be read through loadCache.
			if (-1 != m_NotificationCallbackId)
			{
				Native.onCallback(m_NotificationCallbackId, RESULT_OK, null);
			}

			// Shown after caching, so tapping it launches the app with iId, which getStartedFromId
			// then returns.
			displayNotification(iContext, iId, iTitle, iMessage);
		}
		else
		{
			Log.d(TAG, "Message ignored, because it was disposable, and the app is running");
		}
	}

	/**
	 * Displays a notification that opens the app when tapped.
	 */
	public static void displayNotification(Context iContext, String iId, String iTitle, String iMessage)
	{
		try
		{
			Context applicationContext = iContext.getApplicationContext();

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext);

			// Get a pending intent from the application to open the app from the notification
			Intent launchIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName());
			// If the package has no launch activity, launchIntent is null and the catch logs the
			// failure.
			launchIntent.putExtra(NOTIF_BUNDLE_ID, iId);
			PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, REQUEST_CODE_NOTIFICATION, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Read back from preferences because this static path gets only a Context; each value
			// is -1 if onCreate never stored it.
			IconResourceInfo iconResourceInfo = getIconResources(applicationContext);

			// An empty title falls back to the app's label from its application info.
			if (iTitle.isEmpty())
			{
				iTitle = applicationContext.getApplicationInfo().loadLabel(applicationContext.getPackageManager()).toString();
			}

			notificationBuilder.setContentTitle(iTitle)
					.setWhen(System.currentTimeMillis())
					.setContentText(iMessage)
					.setTicker(iTitle)
					.setContentIntent(contentIntent)
					.setAutoCancel(true);

			// Lollipop and later use the separate icon, with the stored color applied only when it
			// is not the -1 default.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				notificationBuilder.setSmallIcon(iconResourceInfo.m_IconResource);
			}
			else
			{
				notificationBuilder.setSmallIcon(iconResourceInfo.m_LollipopIconResource);

				if (iconResourceInfo.m_LollipopIconColor != -1)
				{
					notificationBuilder.setColor(iconResourceInfo.m_LollipopIconColor);
				}
			}

			NotificationManager notificationManager =
					(NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

			// Fixed id 0, so each new notification replaces the one already shown rather than
			// stacking.
			notificationManager.notify(0, notificationBuilder.build());

			Log.d(TAG, "Notification displayed");
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Failed to show notification: " + ex);
		}
	}

	/**
	 * Saves the icon resource handles of the service for later use
	 */
	private static void saveIconResources(Context iContext, IconResourceInfo iIconResourceInfo)
	{
		// Shares the "NotificationService" preferences with the scheduled ids, under separate
		// keys.
		SharedPreferences sharedPreferences = iContext.getSharedPreferences("NotificationService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("IconResource", iIconResourceInfo.m_IconResource);
		editor.putInt("LollipopIconResource", iIconResourceInfo.m_LollipopIconResource);
		editor.putInt("LollipopIconColor", iIconResourceInfo.m_LollipopIconColor);
		editor.apply();
	}
	
	/**
	 * Returns the icon resource handles of the service from the application
	 */
	private static IconResourceInfo getIconResources(Context iContext)
	{
		SharedPreferences sharedPreferences = iContext.getSharedPreferences("NotificationService", Context.MODE_PRIVATE);
		
		// -1 is the default for every key, matching the no-color value used by
		// displayNotification.
		int iconResource = sharedPreferences.getInt("IconResource", -1);
		int lollipopIconResource = sharedPreferences.getInt("LollipopIconResource", -1);
		int lollipopIconColor = sharedPreferences.getInt("LollipopIconColor", -1);
		
		return new IconResourceInfo(iconResource, lollipopIconResource, lollipopIconColor);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Nested classes

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	static class IconResourceInfo
	{
		public IconResourceInfo(int iIconResource, int iLollipopIconResource, int iLollipopIconColor)
		{
			m_IconResource = iIconResource;
			m_LollipopIconResource = iLollipopIconResource;
			m_LollipopIconColor = iLollipopIconColor;
		}
		
		public int m_IconResource;
		public int m_LollipopIconResource;
		public int m_LollipopIconColor;
	}
}
