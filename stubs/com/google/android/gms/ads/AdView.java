/* Stand-in for Google Mobile Ads' banner AdView (see MobileAds): an empty view; loads get no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(MobileAds.noFill());
            }
        });
    }

    /**
     * These three are empty here; in the SDK they pause, resume and destroy the banner.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
