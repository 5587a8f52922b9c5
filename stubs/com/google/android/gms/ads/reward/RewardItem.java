/* Stand-in for Google Mobile Ads' older reward.RewardItem (see MobileAds). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
