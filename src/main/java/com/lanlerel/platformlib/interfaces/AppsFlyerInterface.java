/*
 * Declares deeplink data checks, event sending with key and value arrays, and purchase reporting
 * with price, currency and transaction id.
 */
package com.lanlerel.platformlib.interfaces;

/**
 * Interface for all AppsFlyer methods. 
 */
public interface AppsFlyerInterface
{
	public abstract boolean hasDeeplinkData (String iKey);
	public abstract boolean isDeeplinkDataSet ();
	public abstract void sendEvent (String iName, Object[] iKey, Object[] iValue);
	public abstract void purchaseProduct (String iSku, float iPrice, String iCurrency, String iTransactionId);
}
