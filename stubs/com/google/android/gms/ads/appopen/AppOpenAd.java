/* Stand-in for Google Mobile Ads' AppOpenAd (see MobileAds and FullScreenAd): loads get no fill. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        answer(new AppOpenAd(), callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
