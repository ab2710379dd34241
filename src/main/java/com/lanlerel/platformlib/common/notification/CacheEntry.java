package com.lanlerel.platformlib.common.notification;

import java.io.Serializable;

/**
 * One received push message, kept in the notification cache file until the game saves a new cache.
 */
public class CacheEntry implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String m_Id;
	public String m_Payload;

	public CacheEntry(String iId, String iPayload)
	{
		m_Id = iId;
		m_Payload = iPayload;
	}
}
