/* Stand-in for Google Mobile Ads' nativead.NativeAd (see MobileAds): never filled here. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Unlike the SDK's NativeAd, this stub declares no destroy() method.
 */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract Image getIcon();

    public abstract Double getStarRating();
}
