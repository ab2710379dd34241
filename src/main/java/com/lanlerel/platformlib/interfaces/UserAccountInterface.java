/*
 * Declares account lookup, an account picker and auth token fetching; the last two report through
 * callback ids.
 */
package com.lanlerel.platformlib.interfaces;

public interface UserAccountInterface
{
	public abstract String getAccount ();
	public abstract void showAccountPicker (int iCallbackId);
	public abstract void getAuthToken (String iUrl, int iCallbackId);
}
