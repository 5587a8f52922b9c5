/* Stand-in for Google Mobile Ads' AdMobAdapter (see com.google.android.gms.ads.MobileAds): the key for network extras. */
package com.google.ads.mediation.admob;

/**
 * Has no members here, unlike the library's class, which implements the AdMob mediation adapter.
 */
public class AdMobAdapter {
}
