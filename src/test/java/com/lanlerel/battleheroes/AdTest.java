/*
 * Tests the ad service, first as GameActivity registers it and then with hand-made providers.
 * Provider records every call it receives and answers each show request with success or failure,
 * as constructed, which lets the tests check the order in which AdService tries providers and what
 * it reports once none is left. The expected lists from results show each report as a result code
 * followed by a provider name.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlerel.platformlib.common.ad.AdCallback;
import com.lanlerel.platformlib.common.ad.AdProviderInterface;
import com.lanlerel.platformlib.common.services.AdService;
import com.lanlerel.platformlib.interfaces.AdInterface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdTest extends GameTestBase
{
    /**
     * A provider that has only the given kind of ad and fails or succeeds in showing it.
     */
    static class Provider implements AdProviderInterface
    {
        final String m_Name;
        final AdCallback.AdType m_Has;
        final boolean m_Shows;
        /**
         * Every call that reaches this provider, in order of arrival, which the tests compare with
         * the calls they expect.
         */
        final List<String> m_Seen = new ArrayList<>();

        Provider(String iName, AdCallback.AdType iHas, boolean iShows)
        {
            m_Name = iName;
            m_Has = iHas;
            m_Shows = iShows;
        }

        public String getName() { return m_Name; }
        /**
         * Availability depends on m_Has alone, so each provider offers exactly one kind of ad.
         */
        public boolean isInterstitialAdAvailable() { return m_Has == AdCallback.AdType.Interstitial; }
        public boolean isRewardedAdAvailable() { return m_Has == AdCallback.AdType.Rewarded; }
        public boolean isOfferWallAvailable() { return m_Has == AdCallback.AdType.OfferWall; }
        public void setUserId(String iUserId) { m_Seen.add("user " + iUserId); }
        public void showInterstitial(AdCallback iCallback) { show("interstitial", iCallback); }
        public void showRewarded(AdCallback iCallback) { show("rewarded", iCallback); }
        public void showOfferWall(AdCallback iCallback) { show("offer wall", iCallback); }

        /**
         * Records the kind before answering, so a failed show is still listed, and answers through
         * the callback before returning.
         */
        private void show(String iKind, AdCallback iCallback)
        {
            m_Seen.add(iKind);
            if (m_Shows)
            {
                iCallback.success();
            }
            else
            {
                iCallback.failed();
            }
        }
    }

    @Test
    public void adsShowThroughTheAdNetworkFromTheStart()
    {
        // The service that GameActivity registers, with its one provider, reports all three kinds
        // of ad as available.
        AdInterface ads = service("AdInterface");
        assertTrue(ads.isInterstitialAdAvailable() && ads.isRewardedAdAvailable() && ads.isOfferWallAvailable());

        ads.setUserId("player-1");
        ads.showInterstitialAd(41);
        ads.showRewardedAd(42);
        ads.showOfferWall(43);

        // Ids 41 to 43 each get a single report, result 0 with the provider's name, so every kind
        // succeeds on the first provider.
        for (int id = 41; id <= 43; ++id)
        {
            assertEquals(Arrays.asList("0 StandInAdNetwork"), results(id));
        }
    }

    @Test
    public void aFailingProviderReportsAndTheNextIsTried()
    {
        Provider first = new Provider("First", AdCallback.AdType.Rewarded, false);
        Provider second = new Provider("Second", AdCallback.AdType.OfferWall, true);
        AdService ads = new AdService(new AdProviderInterface[] { first, second });

        // Neither provider offers interstitials, yet rewarded ads and offer walls are both
        // reported available because one provider offers each.
        assertFalse(ads.isInterstitialAdAvailable());
        assertTrue(ads.isRewardedAdAvailable() && ads.isOfferWallAvailable());

        // setUserId reaches both providers, as the first entry of each m_Seen shows.
        ads.setUserId("player-2");
        ads.showRewardedAd(44);
        ads.showInterstitialAd(45);

        // Trace for id 44: First fails and is reported as 1 First, then Second is asked and
        // succeeds, reported as 0 Second, even though Second offers only offer walls.
        assertEquals(Arrays.asList("1 First", "0 Second"), results(44));
        // The interstitial request for id 45 also went to First and then to Second, so providers
        // are asked to show whatever they report as available.
        assertEquals(Arrays.asList("user player-2", "rewarded", "interstitial"), first.m_Seen);
        assertEquals(Arrays.asList("user player-2", "rewarded", "interstitial"), second.m_Seen);
    }

    @Test
    public void runningOutOfProvidersReportsFourWithNoName()
    {
        Provider only = new Provider("Only", AdCallback.AdType.OfferWall, false);
        new AdService(new AdProviderInterface[] { only }).showOfferWall(46);
        new AdService(new AdProviderInterface[0]).showInterstitialAd(47);

        // With one failing provider, id 46 receives that failure and then a final 4 with no name
        // once the list runs out. With an empty list, id 47 receives only the final 4.
        assertEquals(Arrays.asList("1 Only", "4 null"), results(46));
        assertEquals(Arrays.asList("4 null"), results(47));
    }
}
