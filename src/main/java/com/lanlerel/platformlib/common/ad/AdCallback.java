/*
 * Carries one ad request through a list of providers. It holds the ad type, the caller's callback
 * id and the index of the provider being tried, and success() or failed() stores the outcome and
 * hands this object back to the owning service. The service may then raise the index and retry
 * with the next provider.
 */
package com.lanlerel.platformlib.common.ad;

/**
 * Class containing an ad callback.
 */
public class AdCallback
{
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Public methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Indicates the type of ad of the callback.
	 */
	public enum AdType
	{
		Interstitial,
		Rewarded,
		OfferWall
	}

	public AdCallback(AdServiceInterface iService, AdType iAdType, int iCallbackId)
	{
		m_Service = iService;
		m_AdType = iAdType;
		m_CallbackId = iCallbackId;
		// Starts at the first provider; the service reads this index to choose m_Providers[index].
		m_ProviderIndex = 0;
	}

	/**
	 * Calls back into the service at once, which may go straight on to try the next provider with
	 * this same object.
	 */
	public void failed()
	{
		m_IsSuccess = false;
		m_Service.onProviderCallback(this);
	}

	public void success()
	{
		m_IsSuccess = true;
		m_Service.onProviderCallback(this);
	}

	public AdType getAdType()
	{
		return m_AdType;
	}

	public boolean isSuccess()
	{
		return m_IsSuccess;
	}

	public int getCallbackId()
	{
		return m_CallbackId;
	}

	public int getProviderIndex()
	{
		return m_ProviderIndex;
	}

	public void incrementProviderIndex()
	{
		++m_ProviderIndex;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Data members

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private AdType m_AdType;

	private int m_CallbackId;

	private int m_ProviderIndex;

	private boolean m_IsSuccess;

	private AdServiceInterface m_Service;
}
