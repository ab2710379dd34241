/*
 * Declares local notification scheduling by integer id with a delay, cancellation, badge count,
 * launch-source id and persisting of CacheEntry arrays.
 */
package com.lanlerel.platformlib.interfaces;

import com.lanlerel.platformlib.common.notification.CacheEntry;

/**
 * Interface for all Notification methods. 
 */
public interface NotificationInterface
{
	public abstract void create (int iNotificationId, String iTitle, String iText, int iDelay);
	public abstract void cancel (int iNotificationId);
	public abstract void cancelAll ();
	public abstract void setBadgeNumber (int iNumber);
	public abstract String getStartedFromId ();
	/**
	 * loadCache and saveCache exchange whole CacheEntry arrays rather than single entries.
	 */
	public abstract CacheEntry[] loadCache ();
	public abstract void saveCache (CacheEntry[] iEntries);
	public abstract void setCallbacks (int iNotificationId, int iCallbackId);
}
