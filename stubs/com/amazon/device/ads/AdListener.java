/* Stand-in for the Amazon mobile ads SDK (see Ad): the listener whose callbacks MainActivity declares. */
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError adError);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
