/*
 * Application class that enables multidex and, on startup, initialises the AppLovin SDK. It also
 * fills the static ad unit IDs and analytics key that other classes read, then creates the shared
 * AppOpenManager.
 */
package com.valtavio.messages;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;

public class MyApplication extends MultiDexApplication {



    /**
     * Flurry_APIKEY stays null and AD_UNIT_ID_OPEN_AD stays empty until onCreate assigns them, so
     * code that reads them must run after the application has started.
     */
    static String rewarded_ad_id="REWARDED_AD_UNIT_ID",premium_rewarded_ad_id="PREMIUM_REWARDED_AD_UNIT_ID",Flurry_APIKEY,
            top100_rewarded_ad_id="PREMIUM_REWARDED_AD_UNIT_ID";

    static String PLACEMENT_ID_NATIVE="NATIVE_PLACEMENT_ID";

    private static final String PROPERTY_ID = "ANALYTICS_PROPERTY_ID";
    final static String privacyPolicy="https://www.publisher.example/privacy/";
    final static String icon_URL = "https://assets.example/android/icon_xml/messagesstatuspoems.xml";
    final static String appurl="https://play.google.com/store/apps/details?id=com.valtavio.messages";

    static String ADMOBADS_APP_ID = "ADMOB_APP_ID",AD_UNIT_ID_INTER="INTERSTITIAL_AD_UNIT_ID",AD_UNIT_ID_INTER_EXIT="EXIT_INTERSTITIAL_AD_UNIT_ID",
            AD_UNIT_ID_NATIVEBANNER="NATIVE_BANNER_AD_UNIT_ID",AD_UNIT_ID_BANNER="BANNER_AD_UNIT_ID",AD_UNIT_ID_REWARDS="REWARDS_AD_UNIT_ID",AD_UNIT_ID_REWARDS_Birthday_Gifs="BIRTHDAY_GIFS_REWARDS_AD_UNIT_ID",
            AD_UNIT_ID_OPEN_AD="";


    public static AppOpenManager appOpenManager;


    @Override
    public void onCreate() {

        // Loading AsyncTask here runs its static initialisation on the thread that calls onCreate.
        // Any Throwable is swallowed, so startup continues either way.
        try {Class.forName("android.os.AsyncTask");} catch(Throwable ignore) {}
        super.onCreate();

        AppLovinSdk.initializeSdk(this);

        ADMOBADS_APP_ID="ADMOB_APP_ID";
        AD_UNIT_ID_INTER="INTERSTITIAL_AD_UNIT_ID";
        AD_UNIT_ID_INTER_EXIT="EXIT_INTERSTITIAL_AD_UNIT_ID";
        AD_UNIT_ID_BANNER="BANNER_AD_UNIT_ID";
        AD_UNIT_ID_REWARDS="REWARDS_AD_UNIT_ID";
        AD_UNIT_ID_NATIVEBANNER="NATIVE_BANNER_AD_UNIT_ID";
        rewarded_ad_id="REWARDED_AD_UNIT_ID";
        premium_rewarded_ad_id="PREMIUM_REWARDED_AD_UNIT_ID";
        top100_rewarded_ad_id="PREMIUM_REWARDED_AD_UNIT_ID";
        PLACEMENT_ID_NATIVE="NATIVE_PLACEMENT_ID";
        AD_UNIT_ID_REWARDS_Birthday_Gifs = "BIRTHDAY_GIFS_REWARDS_AD_UNIT_ID";
        Flurry_APIKEY="FLURRY_API_KEY";
        // The open-ad ID is assigned before AppOpenManager is constructed on the next line.
        AD_UNIT_ID_OPEN_AD = "OPEN_AD_UNIT_ID";
        appOpenManager = new AppOpenManager(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install makes classes in the secondary dex files loadable. It runs here, before
        // onCreate.
        MultiDex.install(base);
    }


}
