package com.lanlerel.platformlib.common.ad;

/**
 * The service side of an ad request: providers report through AdCallback, which calls this.
 */
public interface AdServiceInterface
{
	/**
	 * Called when the provider at the callback's index has succeeded or failed.
	 */
	public void onProviderCallback(AdCallback iCallback);
}
