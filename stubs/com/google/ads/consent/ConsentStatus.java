/* Stand-in for the old Google consent library (com.google.ads.consent); see ConsentInformation. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
