// Stand-in for the ad network, which is not rebuilt: every kind of ad is available, and showing
// one logs it and reports success through the callback.
package adnetwork;

import android.util.Log;

import com.lanlerel.platformlib.common.ad.AdCallback;
import com.lanlerel.platformlib.common.ad.AdProviderInterface;

public class StandInAdProvider implements AdProviderInterface
{
    private static final String TAG = "StandInAdProvider";

    private String m_UserId;

    @Override
    public String getName()
    {
        return "StandInAdNetwork";
    }

    @Override
    public boolean isInterstitialAdAvailable()
    {
        return true;
    }

    @Override
    public boolean isRewardedAdAvailable()
    {
        return true;
    }

    @Override
    public boolean isOfferWallAvailable()
    {
        return true;
    }

    @Override
    public void setUserId(String iUserId)
    {
        m_UserId = iUserId;
    }

    @Override
    public void showInterstitial(AdCallback iCallback)
    {
        show(iCallback);
    }

    @Override
    public void showRewarded(AdCallback iCallback)
    {
        show(iCallback);
    }

    @Override
    public void showOfferWall(AdCallback iCallback)
    {
        show(iCallback);
    }

    private void show(AdCallback iCallback)
    {
        Log.d(TAG, "Showing " + iCallback.getAdType() + " ad for user " + m_UserId);
        iCallback.success();
    }
}
