/* Stand-in for Google Mobile Ads' older formats.UnifiedNativeAd (see MobileAds): never filled here. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract void destroy();
}
