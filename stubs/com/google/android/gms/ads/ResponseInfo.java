/* Stand-in for Google Mobile Ads' ResponseInfo (see MobileAds): no mediation network here. */
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
