/*
 * Declares the ad operations a platform backend provides: availability checks and show calls by
 * placement id for interstitial, rewarded and offer-wall ads, plus ad id, tracking limit, user id
 * and a banner toggle.
 */
package com.lanlerel.platformlib.interfaces;

/**
 * Interface for all Ad methods. 
 */
public interface AdInterface
{
	public abstract boolean isInterstitialAdAvailable ();
	public abstract boolean isRewardedAdAvailable ();
	public abstract boolean isOfferWallAvailable ();
	public abstract void showInterstitialAd (int iPlacementId);
	public abstract void showRewardedAd (int iPlacementId);
	public abstract void showOfferWall (int iPlacementId);
	public abstract String getAdId ();
	public abstract boolean isLimitAdTrackingEnabled ();
	public abstract void setUserId (String iUserId);
	public abstract void setBannerEnabled (boolean iEnabled);
}
