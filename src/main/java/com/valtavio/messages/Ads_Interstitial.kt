/*
 * Loads and shows two Google Mobile Ads interstitials, a regular one and an exit one, and forwards
 * activity resume and pause to IronSource. A handler-driven two-tick timer gates the regular ad.
 * startRunnable performs the first tick and schedules the second. The second tick sets showbool,
 * and only then does displayInterstitial show a cached ad. After that ad is dismissed or fails to
 * show, the timer restarts and a new ad loads. The exit ad has no timer and is shown whenever one
 * is cached.
 */
package com.valtavio.messages

import android.app.Activity
import android.os.Handler
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ironsource.mediationsdk.IronSource

object Ads_Interstitial {
    /**
     * Rebuilt before every load and shared by both loaders.
     */
    private lateinit var adRequest: AdRequest
    var interstitial: InterstitialAd? = null
        private set
    var exitInterstitial: InterstitialAd? = null
        private set
    /**
     * Stays 0 before the first tick and becomes 1 while the delayed second tick is pending.
     */
    private var tickCount = 0
    /**
     * Blocks a second regular load while one is in flight; either load callback clears it.
     */
    private var isInterAdLoading = false

    /**
     * Set only by the timer's second tick, and cleared again after every show.
     */
    private var showbool: Boolean = false
    private var startbool: Boolean = false
    private var stopbool: Boolean = false
    /**
     * The delay between the two ticks is 15 * 1000 = 15000 ms, so showbool turns true 15 s after
     * startRunnable.
     */
    private var interstitialTimer = 15 * 1000
    private val handler = Handler()

    /**
     * When tickCount is 0, this marks the timer as started and reposts itself once. The next run
     * sets showbool, resets the counters and removes any pending repost.
     */
    private val changeAdBool = object : Runnable {
        override fun run() {
            if (tickCount == 0) {
                tickCount += 1

                startbool = true
                handler.postDelayed(this, interstitialTimer.toLong())

            } else {
                showbool = true
                Log.e("intersttial", "showbool is true")
                tickCount = 0
                stopbool = true
                startbool = false
                stopRunnable()

            }
        }
    }

    fun adsOnResume(activity: Activity?) {

        IronSource.onResume(activity)

    }

    fun adsOnPause(activity: Activity?) {

        IronSource.onPause(activity)

    }

    /**
     * Load Ad Unit Interstitial Ads.
     */
    fun loadInterstitialAds(activity: Activity) {

        // Loads only when no regular ad is cached and none is loading, so repeated calls during a
        // pending load do nothing.
        if (interstitial == null && !isInterAdLoading) {

            adRequest = AdRequest.Builder().build()
            isInterAdLoading = true
            InterstitialAd.load(
                activity,
                MyApplication.AD_UNIT_ID_INTER,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        isInterAdLoading = false
                        Log.d("tag", adError.message)
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d("tag", "Ad was loaded.")
                        isInterAdLoading = false
                        interstitial = interstitialAd
                    }
                })
        }
    }


    fun loadExitInterstitialAds(activity: Activity) {
        // There is no in-flight flag here, so every call made before a load completes starts
        // another request.
        if (exitInterstitial != null) {
            return
        }
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity,
            MyApplication.AD_UNIT_ID_INTER_EXIT,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("tag", adError.message)
                    Log.d("tag", "Interstial Ad didnt load.")
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("tag", "Interstial Ad was loaded.")
                    exitInterstitial = interstitialAd
                }
            })
    }

    /**
     * A cached regular ad is shown only once the timer has set showbool. A call with an ad loaded
     * but the countdown unfinished falls through to the final branch, and that load call does
     * nothing because an ad is cached.
     */
    fun displayInterstitial(activity: Activity) {

        Log.e("intersttial", " in display intersttial")
        if (interstitial == null) {
            loadInterstitialAds(activity)
            Log.e("intersttial", "intersttial is null")
        } else if (interstitial != null && showbool) {
            Log.e("intersttial", "intersttial is loaded")
            interstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("tag", "Ad was dismissed.")
                    // Resetting tickCount and startbool lets startRunnable begin a fresh 15 s
                    // countdown after each dismissal or failed show.
                    tickCount = 0
                    startbool = false

                    startRunnable()
                    // This must be cleared first, because loadInterstitialAds skips loading while
                    // an ad is still cached.
                    interstitial = null
                    loadInterstitialAds(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show: the ad is dropped and the
                    // next one loaded, as after a dismissal.
                    Log.d("tag", "Ad failed to show.")
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("tag", "Ad showed fullscreen content.")

                    val mediatioName = interstitial!!.responseInfo.mediationAdapterClassName
                    if (mediatioName != null) {
                        Log.e("Interclass name: ", mediatioName)
                    }
                    // The reference is dropped once the ad is on screen, and the dismissal
                    // callback then starts the next load.
                    interstitial = null
                }
            }

            interstitial?.show(activity)
            Log.e("intersttial", "intersttial is shown")

            // Cleared right after show, so later calls cannot show again until the timer completes
            // anew.
            showbool = false
        } else {
            Log.e("intersttial", "intersttial is null")
            loadInterstitialAds(activity)
        }
    }

    /**
     * There is no timer gate here: a cached exit ad is shown at once, otherwise a load is started.
     */
    fun displayExitInterstitial(activity: Activity) {

        Log.e("intersttial", " in display intersttial")
        if (exitInterstitial == null) {
            loadExitInterstitialAds(activity)
            Log.e("intersttial", "intersttial is null")
        } else if (exitInterstitial != null) {
            Log.e("intersttial", "intersttial is loaded")
            exitInterstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("tag", "Ad was dismissed.")

                    // Clearing is required before reloading, because loadExitInterstitialAds
                    // returns at once while an exit ad is cached.
                    exitInterstitial = null
                    loadExitInterstitialAds(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show: the ad is dropped and the
                    // next one loaded, as after a dismissal.
                    Log.d("tag", "Ad failed to show.")
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("tag", "Ad showed fullscreen content.")

                    val mediatioName = exitInterstitial!!.responseInfo.mediationAdapterClassName
                    if (mediatioName != null) {
                        Log.e("Interclass name: ", mediatioName)
                    }
                    exitInterstitial = null
                }
            }

            exitInterstitial?.show(activity)
            Log.e("intersttial", "intersttial is shown")

            showbool = false
        } else {
            Log.e("intersttial", "intersttial is null")
            loadExitInterstitialAds(activity)
        }
    }

    private fun stopRunnable() {
        // changeAdBool sets stopbool just before calling this, so the pending callback is removed
        // on the timer's second tick.
        if (stopbool) {
            handler.removeCallbacks(changeAdBool)
        }
    }

    fun startRunnable() {
        // startbool blocks a restart while a countdown is pending. Calling run directly performs
        // the first tick on the caller's thread. showbool is then cleared, so no ad shows before
        // the second tick.
        if (!startbool) {
            changeAdBool.run()
            showbool = false
            stopbool = false
        }
    }
}
