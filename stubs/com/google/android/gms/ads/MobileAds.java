/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves with both
 * of the API generations this app calls. No ad server can be reached here: every load answers
 * "no fill" through the caller's own failure callback, posted on the main looper as the SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status passed here is empty, while the SDK's reports each mediation adapter's state.
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new instance comes back on every call, while the SDK hands back one shared instance.
        return new RewardedVideoAd();
    }

    /** Runs the callback later on the main thread, as the SDK delivers its results. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
