/*
 * Stand-in for the old Google consent library (com.google.ads.consent), which no registry serves.
 * There is no consent server, so the user's location is unknown: isRequestLocationInEeaOrUnknown()
 * is true. The status is the one the app last set (UNKNOWN at first), kept in the app's own
 * preferences so that it survives a restart; an update answers it later on the main thread, or
 * fails when a test has called failNextUpdate() first (src/main never does).
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static boolean failNext;
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /**
     * Always true in this stub; the library answers from the consent server's reply.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(store.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("consent_status", status.name()).commit();
    }

    /** For tests only: the next update fails, as it does with no consent server. */
    public static void failNextUpdate() {
        failNext = true;
    }

    /**
     * Posts its answer with no network request, unlike the library, which asks the consent server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onFailedToUpdateConsentInfo("No consent server.");
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }
}
