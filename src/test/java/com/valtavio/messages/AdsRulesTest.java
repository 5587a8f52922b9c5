/*
 * Drives Ads_Interstitial and RewardLockAds against the ad classes on the test classpath, whose
 * fillNextLoad and failNextShow script the outcome of the next load and show. Every test resets
 * the shared statics and builds a bare activity. It then runs posted work with idle and moves the
 * main looper clock with idleFor to reach the interstitial's ticks. The interstitial tests use
 * getInterstitial as their evidence: the same ad still there means nothing was shown, and null
 * means it was. The rewarded tests read the key stored in MYPREFERENCE and the request built for
 * the last load.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the shared ad code that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Ad state lives in statics and a singleton, which outlive each test's activity.
        resetAppStatics();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialShowsOnlyAfterTheSecondTickAndOncePerTick() {
        InterstitialAd.fillNextLoad();
        Ads_Interstitial.INSTANCE.loadInterstitialAds(activity);
        idle();
        InterstitialAd loaded = Ads_Interstitial.INSTANCE.getInterstitial();
        assertNotNull(loaded);

        // Starts the tick count; the show that follows straight after falls before the second
        // tick.
        Ads_Interstitial.INSTANCE.startRunnable();
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        assertSame("shown before the second tick", loaded, Ads_Interstitial.INSTANCE.getInterstitial());

        // Moves the looper clock on by 15 s, which the test takes to be past the second tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        assertNull("not shown after the second tick", Ads_Interstitial.INSTANCE.getInterstitial());

        // the dismissal restarts the wait: a new ad is not shown before its own second tick
        InterstitialAd.fillNextLoad();
        Ads_Interstitial.INSTANCE.loadInterstitialAds(activity);
        idle();
        InterstitialAd next = Ads_Interstitial.INSTANCE.getInterstitial();
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        assertSame(next, Ads_Interstitial.INSTANCE.getInterstitial());
    }

    @Test
    public void anInterstitialThatFailsToShowIsReplacedAndWaitsForItsOwnTick() {
        InterstitialAd.fillNextLoad();
        Ads_Interstitial.INSTANCE.loadInterstitialAds(activity);
        idle();
        InterstitialAd failed = Ads_Interstitial.INSTANCE.getInterstitial();
        Ads_Interstitial.INSTANCE.startRunnable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        // The show fails while the next load is set to succeed, so the failure path can be seen
        // loading a replacement.
        FullScreenAd.failNextShow();
        InterstitialAd.fillNextLoad();
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        InterstitialAd next = Ads_Interstitial.INSTANCE.getInterstitial();
        assertNotNull(next);
        assertNotSame("the ad that failed is kept", failed, next);

        // Another 15 s lets the replacement reach its own second tick, after which it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        assertNull("the wait did not start again", Ads_Interstitial.INSTANCE.getInterstitial());
    }

    @Test
    public void aRewardedAdThatFailsToShowGivesNoRewardAndMakesWayForTheNext() {
        RewardedAd.fillNextLoad();
        RewardLockAds.loadRewardedAd(activity, MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE");
        idle();
        RewardedAd failed = RewardLockAds.rewardedAd;

        FullScreenAd.failNextShow();
        RewardedAd.fillNextLoad();
        // The reward would set mykey662, so the failed show must leave it false.
        RewardLockAds.showRewardedAd(activity, "subcat", MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE", "mykey662");
        idle();
        Context app = activity.getApplicationContext();
        assertFalse(app.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE).getBoolean("mykey662", false));
        assertNotNull(RewardLockAds.rewardedAd);
        assertNotSame("the ad that failed is kept", failed, RewardLockAds.rewardedAd);

        // This time the replacement shows, and the reward is expected to set the key.
        RewardLockAds.showRewardedAd(activity, "subcat", MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE", "mykey662");
        idle();
        assertTrue(app.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE).getBoolean("mykey662", false));
    }

    @Test
    public void aStoredNonPersonalisedChoiceAsksForNonPersonalisedRewardedAds() {
        RewardLockAds.loadRewardedAd(activity, MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE");
        // With no stored choice, the request carries no AdMob network extras at all.
        assertNull(RewardLockAds.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));

        activity.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("googleads_consent_np", true).commit();
        RewardLockAds.loadRewardedAd(activity, MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE");
        // npa set to "1" in the AdMob extras asks for non-personalised ads.
        assertEquals("1", RewardLockAds.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
