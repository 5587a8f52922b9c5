/*
 * Stand-in for Google Mobile Ads' older RewardedVideoAd (see MobileAds): a load gets no fill, so
 * isLoaded() stays false and show() does nothing, unless a test has called fillNextLoad() first;
 * src/main never does. Showing a filled video runs the listener later on the main thread, in the
 * SDK's order: opened, started, completed, rewarded, closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private static boolean fillNext;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests only: the next load of a rewarded video is filled. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        boolean fill = fillNext;
        fillNext = false;
        MobileAds.post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        MobileAds.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {});
            listener.onRewardedVideoAdClosed();
            loaded = false;
        });
    }

    /**
     * These three are empty here; in the SDK they pause, resume and release the video ad for the
     * given context.
     */
    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
