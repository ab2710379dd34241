package com.lanlerel.platformlib.common.ad;

/**
 * The base interface of ad providers.
 */
public interface AdProviderInterface
{
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Public methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns with the name of the ad provider.
	 */
	public String getName();

	/**
	 * Checks if the ad provider is capable of displaying interstitial ad.
	 */
	public boolean isInterstitialAdAvailable();

	/**
	 * Checks if the ad provider is capable of displaying rewarded ad.
	 */
	public boolean isRewardedAdAvailable();

	/**
	 * Checks if the ad provider is capable of displaying offerwall ad.
	 */
	public boolean isOfferWallAvailable();

	/**
	 * Sets the user id used by rewarded ads.
	 */
	public void setUserId(String iUserId);

	/**
	 * Displays an interstitial ad or reports it back using
	 * the callback.
	 */
	public void showInterstitial(AdCallback iCallback);

	/**
	 * Displays a rewarded ad or reports it back using
	 * the callback.
	 */
	public void showRewarded(AdCallback iCallback);

	/**
	 * Displays an offerwall ad or reports it back using
	 * the callback.
	 */
	public void showOfferWall(AdCallback iCallback);
}
