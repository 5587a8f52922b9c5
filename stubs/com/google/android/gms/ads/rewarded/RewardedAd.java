/* Stand-in for Google Mobile Ads' RewardedAd (see MobileAds and FullScreenAd). */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    /** For tests only: the next rewarded load is filled. */
    public static void fillNextLoad() {
        fillNextLoad(RewardedAd.class);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(new RewardedAd(), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward item carries nothing here, while the SDK's gives the reward's type and
        // amount.
        present(activity, () -> listener.onUserEarnedReward(new RewardItem() {}));
    }
}
