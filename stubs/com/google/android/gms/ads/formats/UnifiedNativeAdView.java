/* Stand-in for Google Mobile Ads' older formats.UnifiedNativeAdView (see MobileAds). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.nativead.NativeAdView;

public class UnifiedNativeAdView extends NativeAdView {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, while the SDK binds the ad to this view.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
