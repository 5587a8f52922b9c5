/*
 * Keeps one app-open ad and shows it over the current activity each time the app starts in the
 * foreground. The constructor wires up two feeds: activity callbacks keep currentActivity up to
 * date, and the process observer brings onStart, which calls showAdIfAvailable. If no ad is ready,
 * an ad is already showing, or no activity is known, that call loads an ad instead of showing one.
 * So the first foreground start only fetches, and a later start shows. After the ad is dismissed,
 * its callback drops it and fetches the next one, which keeps appOpenAd, isShowingAd and fetchAd's
 * early return in step.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad for MyApplication.AD_UNIT_ID_OPEN_AD and shows it whenever the app comes to
 * the foreground. It observes the whole process; AppOpenManager_LifecycleAdapter delivers ON_START
 * to onStart().
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private final MyApplication myApplication;
    /**
     * Null until a load succeeds, and null again after each dismissal.
     */
    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;
    /**
     * Set on start and on resume, and cleared on any destroy, even of an activity that is not the
     * current one.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    void onStart() {
        showAdIfAvailable();
    }

    private void fetchAd() {
        // A loaded but unshown ad is kept rather than replaced.
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(myApplication, MyApplication.AD_UNIT_ID_OPEN_AD, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves appOpenAd null, so the next start simply tries
                        // again.
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    private void showAdIfAvailable() {
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before fetchAd, which would otherwise return early while it still holds
                // the spent ad.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
