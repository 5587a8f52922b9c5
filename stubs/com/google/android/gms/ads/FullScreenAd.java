/*
 * Part of the Google Mobile Ads stand-in (see MobileAds): what its rewarded, interstitial and
 * app-open ads share. A load gets no fill unless a test has called fillNextLoad on that format
 * first; src/main never does. Showing a filled ad runs the app's callbacks later on the main
 * thread, in the SDK's order: shown, reward earned (rewarded ads), dismissed; or only "failed to
 * show" when a test has called failNextShow first.
 */
package com.google.android.gms.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public abstract class FullScreenAd {
    private static final Set<Class<?>> fillNext = new HashSet<>();
    private static boolean failNextShow;
    private FullScreenContentCallback fullScreenContentCallback;

    /** For tests only: the next load of this format is filled. */
    protected static void fillNextLoad(Class<? extends FullScreenAd> format) {
        fillNext.add(format);
    }

    /** For tests only: the next show of a full-screen ad fails. */
    public static void failNextShow() {
        failNextShow = true;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    protected static <AdT extends FullScreenAd> void answer(AdT ad, AdLoadCallback<AdT> callback) {
        boolean fill = fillNext.remove(ad.getClass());
        MobileAds.post(() -> {
            if (fill) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(MobileAds.noFill());
            }
        });
    }

    /**
     * The activity is ignored and nothing is drawn, while the SDK shows the ad over that activity.
     */
    protected void present(Activity activity, Runnable reward) {
        boolean fail = failNextShow;
        failNextShow = false;
        MobileAds.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (fail) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad could not be shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
