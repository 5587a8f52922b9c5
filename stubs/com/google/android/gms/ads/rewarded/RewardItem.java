/* Stand-in for Google Mobile Ads' rewarded.RewardItem (see MobileAds). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
