package com.lanlerel.platformlib.interfaces;

/**
 * Interface for all Analytics methods. 
 */
public interface AnalyticsInterface
{
	public abstract void setUserId (String iUserId);
	public abstract void setScreen (String iScreen);
	/**
	 * iCustoms holds custom dimensions and metrics. Long.MAX_VALUE as iValue sends no value.
	 */
	public abstract void sendEvent (String iCategory, String iAction, Object[] iCustoms, String iLabel, long iValue);
	public abstract void sendTimingEvent (String iCategory, long iTime, String iName, String iLabel);
	public abstract void setSessionTimeout (long iTimeoutInSeconds);
	public abstract void startNewSession ();
	public abstract void purchaseProduct (String iSku, float iPrice, long iTransactionId, String iCurrencyCode);
	public abstract void setDryRun (boolean iEnable);
}
