/*
 * Stand-in for Google Mobile Ads' AdListener (see MobileAds). The app overrides both the newer
 * onAdFailedToLoad(LoadAdError) and the older onAdFailedToLoad(int): a failure is delivered to the
 * first, whose default hands the error code on to the second.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The library's class also declares onAdClosed and onAdClicked.
     */
    public void onAdOpened() {
    }
}
