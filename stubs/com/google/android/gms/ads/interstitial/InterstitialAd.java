/* Stand-in for Google Mobile Ads' InterstitialAd (see MobileAds and FullScreenAd). */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    /** For tests only: the next interstitial load is filled. */
    public static void fillNextLoad() {
        fillNextLoad(InterstitialAd.class);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
