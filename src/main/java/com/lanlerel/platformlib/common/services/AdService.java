/*
 * Routes ad requests from native code to an ordered array of providers, falling back down the
 * array until one succeeds. Each show call wraps its callback id in an AdCallback at provider
 * index 0 and passes it to tryNextProvider, which dispatches by ad type to the provider at the
 * current index. Providers answer through AdCallback.success or failed, which lands in
 * onProviderCallback. A failure is reported to native code, the index is raised and the next
 * provider is tried. When the index passes the end, RESULT_OUT_OF_PROVIDERS is reported with no
 * provider name.
 */
package com.lanlerel.platformlib.common.services;

import android.util.Log;

import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.ad.AdCallback;
import com.lanlerel.platformlib.common.ad.AdProviderInterface;
import com.lanlerel.platformlib.common.ad.AdServiceInterface;
import com.lanlerel.platformlib.common.jni.Native;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.AdInterface;

/**
 * Ad service class.
 */
public class AdService extends PlatformLibService implements AdInterface, AdServiceInterface
{
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Constants

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String TAG = "AdService";

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Private Data members

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private AdProviderInterface[] m_Providers;

	/**
	 * Set by setUserId and only read to log a warning when rewarded or offer wall ads are
	 * requested before a user id was given.
	 */
	private boolean m_UserIdSet;

	/**
	 * Takes the base class's RESULT_FIRST_CUSTOM value to tell native code that no provider is
	 * left.
	 */
	private static final int RESULT_OUT_OF_PROVIDERS = RESULT_FIRST_CUSTOM;

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Public methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public AdService(AdProviderInterface[] iProviders)
	{
		m_Providers = iProviders;
	}

	@Override
	public String getInterfaceName()
	{
		return FileUtils.getFileExtension(AdInterface.class.getName());
	}

	@Override
	public void setUserId(String iUserId)
	{
		for (AdProviderInterface provider : m_Providers)
		{
			provider.setUserId(iUserId);
		}

		m_UserIdSet = true;
	}

	@Override
	public boolean isInterstitialAdAvailable()
	{
		// Answers true as soon as any provider can show the ad; an empty provider array gives
		// false.
		for (AdProviderInterface provider : m_Providers)
		{
			if (provider.isInterstitialAdAvailable())
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isRewardedAdAvailable()
	{
		for (AdProviderInterface provider : m_Providers)
		{
			if (provider.isRewardedAdAvailable())
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isOfferWallAvailable()
	{
		for (AdProviderInterface provider : m_Providers)
		{
			if (provider.isOfferWallAvailable())
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void showInterstitialAd(int iCallbackId)
	{
		AdCallback callback = new AdCallback(this, AdCallback.AdType.Interstitial, iCallbackId);

		tryNextProvider(callback);
	}

	@Override
	public void setBannerEnabled(boolean iEnabled)
	{
		// Disabled for this implementation.
	}

	@Override
	public void showRewardedAd(int iCallbackId)
	{
		AdCallback callback = new AdCallback(this, AdCallback.AdType.Rewarded, iCallbackId);

		if (!m_UserIdSet)
		{
			Log.d(TAG, "User Id not set for rewarded ad!");
		}

		tryNextProvider(callback);
	}

	@Override
	public void showOfferWall(int iCallbackId)
	{
		AdCallback callback = new AdCallback(this, AdCallback.AdType.OfferWall, iCallbackId);

		if (!m_UserIdSet)
		{
			Log.d(TAG, "User Id not set for rewarded ad!");
		}

		tryNextProvider(callback);
	}

	@Override
	public boolean isLimitAdTrackingEnabled()
	{
		return true;
	}

	@Override
	public String getAdId()
	{
		return "";
	}

	/**
	 * Native code gets one RESULT_FAILED per failing provider, tagged with that provider's name,
	 * before a RESULT_OK or a final RESULT_OUT_OF_PROVIDERS; with two providers that both fail it
	 * sees FAILED(first), FAILED(second), OUT_OF_PROVIDERS.
	 */
	@Override
	public void onProviderCallback(AdCallback iCallback)
	{
		if (iCallback.isSuccess())
		{
			Native.onCallback(iCallback.getCallbackId(), RESULT_OK, m_Providers[iCallback.getProviderIndex()].getName());
		}
		else
		{
			Native.onCallback(iCallback.getCallbackId(), RESULT_FAILED, m_Providers[iCallback.getProviderIndex()].getName());

			// The index must move on before tryNextProvider, or the same provider would be asked
			// again.
			iCallback.incrementProviderIndex();

			tryNextProvider(iCallback);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Private methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	void tryNextProvider(AdCallback iCallback)
	{
		// Also covers an empty provider array: index 0 against length 0 reports exhaustion at
		// once.
		if (m_Providers.length <= iCallback.getProviderIndex())
		{
			Native.onCallback(iCallback.getCallbackId(), RESULT_OUT_OF_PROVIDERS, null);
			return;
		}

		AdProviderInterface provider = m_Providers[iCallback.getProviderIndex()];

		switch (iCallback.getAdType())
		{
		case Interstitial:
			provider.showInterstitial(iCallback);
			break;
		case Rewarded:
			provider.showRewarded(iCallback);
			break;
		case OfferWall:
			provider.showOfferWall(iCallback);
			break;
		}
	}
}
