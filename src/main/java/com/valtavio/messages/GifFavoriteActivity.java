/*
 * Shows the user's favourite GIFs from the local GIF database in a vertical list, and wraps that
 * list in consent-aware banner, native and rewarded video ads. onCreate reads parallel lists from
 * the database, builds each GIF's download URL and counts favourites not yet unlocked. It loads a
 * rewarded video only when at least one favourite is locked. A reward earned through
 * showRewardedVideoAd and onRewarded is saved in onResume as a "gif_<id>" flag, and the list is
 * then redrawn. Static fields (context, editors, ad objects) are set in onCreate, so the static
 * methods depend on this activity having been created first.
 */
package com.valtavio.messages;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RewardedVideoAdListener so the rewarded ad instance created in onCreate reports its
 * events directly to this activity.
 */
public class GifFavoriteActivity extends AppCompatActivity implements RewardedVideoAdListener {
    FirebaseAnalytics mFirebaseAnalytics;
    Dialog dialogR;
    /**
     * Static so the native ad failure listener and Req_Admob share one banner and one request.
     * Nothing in this class calls adView.loadAd except that failure listener.
     */
    private static AdView adView;
    private static AdLoader adLoader;
    static AdRequest adRequest;
    /**
     * Static copies of this activity are kept for checkAndRequestPermissions, which is static and
     * has no instance to read them from.
     */
    private static Context context;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Id of the GIF whose reward is pending. showRewardedVideoAd writes it and onResume reads it
     * to choose the "gif_<id>" key.
     */
    private static int gifID_toshow;
    public static RewardedVideoAd mAdF;
    /**
     * rewardads_gifF gates onRewarded, and a reward is ignored unless it is true. show_gifF
     * carries an earned reward into the next onResume, which clears it.
     */
    public static boolean rewardads_gifF, show_gifF;
    /**
     * messages, url, mid and favorite are parallel lists, so index i in each describes the same
     * GIF.
     */
    private ArrayList<String> messages, url;
    private ArrayList<Integer> mid, favorite;
    private String subcategory;
    private GifDataBaseHelper db;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * MYPREFERENCE_GIF holds the per-GIF unlock flags "gif_<id>". MYPREFERENCE holds the
     * rate-dialog counter and the ad consent flags.
     */
    public static SharedPreferences sharedPreferencesgif;
    static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editorgif;
    static SharedPreferences.Editor editor;
    private static Activity activity;
    private Typeface typeface;

    static ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giffavorite);
        // The static context and activity must be set before any static method here is called.
        context = this;
        activity = this;
        typeface = Typeface.createFromAsset(GifFavoriteActivity.this.getAssets(), "fonts/roboto_medium.ttf");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Editors are created once and kept, so later puts go through these shared instances and
        // are saved with commit.
        sharedPreferencesgif = getSharedPreferences("MYPREFERENCE_GIF", MODE_PRIVATE);
        editorgif = sharedPreferencesgif.edit();
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        TextView txtheading = (TextView) findViewById(R.id.giffavorite_headingtextview);
        String heading = "" + getResources().getString(R.string.favHtxt) + " " + "Gifs";
        txtheading.setText(heading);
        txtheading.setTypeface(typeface);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        db = new GifDataBaseHelper(GifFavoriteActivity.this);
        messages = new ArrayList<>();
        url = new ArrayList<>();
        mid = new ArrayList<>();
        favorite = new ArrayList<>();
        // Each getter is a separate query, and the loop below assumes they all return lists of the
        // same length in the same order. A shorter list would throw IndexOutOfBoundsException.
        messages = db.GetAllFavoriteGifText();
        mid = db.GetAllFavoriteGifID();
        favorite = db.GetAllFavoriteGifF();
        ArrayList<String> urlname = db.GetAllFavoriteURL();
        ArrayList<String> categoryId = db.GetCategoryIdForFavoriteURL();
        int countgif = 0;
        for (int i = 0; i < mid.size(); i++) {
            // The path is <category>/<id>-<name>.gif. For example, category 3, id 42 and name cake
            // give .../3/42-cake.gif.
            url.add("http://gif-cdn.example/gifs/" + categoryId.get(i) + "/" + String.valueOf
                    (mid.get(i)) + "-" + urlname.get(i) + ".gif");
            // Counts favourites whose unlock flag is missing or false. With three favourites of
            // which one is unlocked, countgif ends at 2.
            if (!sharedPreferencesgif.getBoolean("gif_" + String.valueOf(mid.get(i)), false)) {
                countgif++;
            }

        }
        recyclerView = findViewById(R.id.gifview_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives these same list objects, so notifyDataSetChanged redraws from them
        // without re-reading the database.
        adapter = new GifFavoriteViewAdapter(GifFavoriteActivity.this, messages, url, mid, favorite);
        recyclerView.setAdapter(adapter);
        MobileAds.initialize(GifFavoriteActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // mAdF must exist before EUCONSENT_DEMO1(1), because Req_Admob with type 1 calls
        // mAdF.loadAd, possibly synchronously.
        mAdF = MobileAds.getRewardedVideoAdInstance(GifFavoriteActivity.this);
        mAdF.setRewardedVideoAdListener(GifFavoriteActivity.this);
        // The rewarded video is requested only when some favourite is still locked.
        if (countgif > 0) {
            EUCONSENT_DEMO1(1, this);
        }
        adView = new AdView(this);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        final LinearLayout layout = findViewById(R.id.adsLayout);
        // The banner is attached only if a network is connected at creation time. Later
        // connectivity does not attach it.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // ADD ADS START
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        // When the native ad fails, the banner is loaded instead, using the request Req_Admob last
        // built.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&&&nat  " + i, "failed");
                adView.loadAd(adRequest);
            }
        };
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // If this callback occurs after the activity is destroyed, you must call
                // destroy and return or you may get a memory leak.
                if (isDestroyed()) {
                    ad.destroy();
                    return;
                }
                // A loaded native ad replaces the placeholder's content, and the banner layout is
                // hidden so the two are not shown together.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // This local adView shadows the static banner field within this callback.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                layout.setVisibility(View.GONE);
            }

        });
        // adLoader must be built before EUCONSENT_DEMO1(2), whose type 2 path calls
        // adLoader.loadAd.
        adLoader = builder.withAdListener(adListener).build();

        // ADD ADS END
        EUCONSENT_DEMO1(2, this);
        // On failure the banner area becomes INVISIBLE, so it keeps its space. A load or open
        // makes it visible again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.INVISIBLE);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button goes through onBackPressed, so it can also show the rate dialog. super is
        // still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An unset counter reads as 8, so the first back press also shows the dialog. Showing it
        // resets the counter to 0. AddRateClicks raises it one step at a time, and after eight
        // calls (0 to 8) the next back press shows the dialog again.
        if (sharedPreferences.getInt("rateagain", 8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            RATE_DIALOG();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        // call the super class onStop
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * Converts the display width to dp for the adaptive banner. For example, 1080 px at density
     * 2.625 gives 411.43, which is truncated to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Determine the adaptive ad height (height necessary for a banner at
        // the given width).
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(GifFavoriteActivity.this, adWidth);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry agent is built with the API key on every start, before the session is opened
        // and the event is logged.
        new FlurryAgent.Builder()
                .build(GifFavoriteActivity.this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);

        FlurryAgent.logEvent("GifFavorite Activity launched");
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        if (mAdF != null) {
            mAdF.resume(this);
        }
        // Applies a reward earned while the video covered this activity: the GIF's unlock flag is
        // saved and the list redraws. The flag is cleared so the reward is applied once.
        if (show_gifF) {
            editorgif.putBoolean("gif_" + gifID_toshow, true);
            editorgif.commit();
            adapter.notifyDataSetChanged();
            show_gifF = false;
        }
        adapter.notifyDataSetChanged();
        IronSource.onResume(this);
        super.onResume();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false both when there is no active network and when the active one is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean checkAndRequestPermissions() {
        // From Android 10 (Q) the method returns true without checking the write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        int writePersmission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePersmission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Asks with request code REQUEST_ID_MULTIPLE_PERMISSIONS and returns false at once.
            // The user's answer arrives later, not through this return value.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded
                    .toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Ads are paused before super.onPause, mirroring onResume, which resumes them before
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        if (mAdF != null) {
            mAdF.pause(this);
        }
        adapter.notifyDataSetChanged();
        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mAdF != null) {
            mAdF.destroy(this);
        }
        super.onDestroy();
    }

    public static void AddRateClicks() {
        // Increments only while the counter is below 8, so it stops at 8. Preferences are set in
        // onCreate, so this throws if no instance has been created yet.
        if (sharedPreferences.getInt("rateagain", 8) < 8) {
            int clicks = sharedPreferences.getInt("rateagain", 8) + 1;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("Clicks: ", "" + clicks);
        }
    }

    /**
     * The dialog is not cancelable, so its two buttons are the only way out. Both buttons finish
     * the activity, and only the rate button opens the store page.
     */
    private void RATE_DIALOG() {
        View view = View.inflate(GifFavoriteActivity.this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(GifFavoriteActivity.this);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(view);
        dialogR.setCancelable(false);

        //  Get Reference Variables
        TextView tvRateDialog = dialogR.findViewById(R.id.ratedailog_text);
        tvRateDialog.setTextColor(Color.BLACK);
        tvRateDialog.setText(getResources().getString(R.string.rate_us));
        tvRateDialog.setTypeface(typeface);
        Button rateItButton = dialogR.findViewById(R.id.btn_yes);
        Button remindLaterButton = dialogR.findViewById(R.id.btn_later);
        rateItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is logged to Flurry twice (in two parameter formats) and to Firebase
                // once, before the store page is opened.
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Yes I will Clicked");
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("rate", "Yes_I_will");
                FlurryAgent.logEvent("Rate", eventParams);
                Bundle b = new Bundle();
                b.putString("rate", "Yes_I_will");
                mFirebaseAnalytics.logEvent("Rate", b);
                FlurryAgent.logEvent("Rate", articleParams);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.valtavio.messages");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                GifFavoriteActivity.this.finish();
                dialogR.cancel();
            }
        });
        remindLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("rate", "Rate_Later");
                FlurryAgent.logEvent("Rate", eventParams);
                Bundle b = new Bundle();
                b.putString("rate", "Rate_Later");
                mFirebaseAnalytics.logEvent("Rate", b);
                GifFavoriteActivity.this.finish();
                dialogR.cancel();
            }
        });
        tvRateDialog.setTypeface(typeface);
        rateItButton.setTypeface(typeface);
        remindLaterButton.setTypeface(typeface);
        // Adjust Size According to Screen Dimensions
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            tvRateDialog.setTextSize(32);
            rateItButton.setTextSize(30);
            remindLaterButton.setTextSize(30);

        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tvRateDialog.setTextSize(28);
            rateItButton.setTextSize(26);
            remindLaterButton.setTextSize(26);
        } else {
            tvRateDialog.setTextSize(20);
            rateItButton.setTextSize(18);
            remindLaterButton.setTextSize(18);
        }
        // Skips showing the dialog when the activity is already finishing.
        if (!isFinishing()) {
            dialogR.show();
        }
    }

    private void populateAppInstallAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {
        // Every asset view is registered first so the SDK can track clicks on them. The views are
        // filled in afterwards.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getStarRatingView() != null) {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

    //=========================== ADMOB Consent for EUCONSENT_DEMO1 =========================================
    /* EUCONSENT_DEMO1 ADMOB GDPR*/
    public static void EUCONSENT_DEMO1(int type, Context context) {
        // Decides whether ads may be requested and whether they must be non-personalised. `type`
        // is passed on unchanged to Req_Admob.
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        boolean nonpersonalised = sharedPreferences.getBoolean("googleads_consent_np", false);
        boolean consent = sharedPreferences.getBoolean("googleads_consent", false);
        // A consent flag already saved from an earlier run skips the lookup, and ads are requested
        // synchronously.
        if (nonpersonalised || consent) {
            Req_Admob(type);

        } else {
            // Outside the EEA the request is sent at once, personalised, because the
            // non-personalised flag is still false on this path.
            if (!consentInformation.isRequestLocationInEeaOrUnknown()) {

                Req_Admob(type);
                return;
            }

            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n"
                            + sharedPreferences.getBoolean("googleads_consent_np", false));
                    // An unknown status inside the EEA is stored as non-personalised both in
                    // preferences and in the consent SDK. Every other outcome requests ads with
                    // the flags as they stand.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                            Req_Admob(type);

                        } else {
                            Req_Admob(type);
                        }

                    } else {
                        Req_Admob(type);
                    }

                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed consent lookup still loads ads. The status is as unknown as an
                    // UNKNOWN one, so it is saved as non-personalised in the same way.
                    editor.putBoolean("googleads_consent_np", true);
                    editor.commit();
                    Req_Admob(type);
                }
            });
        }

    }

    // Builds the ad request for the consent state, then loads the rewarded video ad for type 1
    // or the native ad for type 2
    static void Req_Admob(int type) {
        // Rebuilds the shared static adRequest. The extra "npa" = "1" asks AdMob for
        // non-personalised ads, and the banner fallback reuses whichever request was built last.
        boolean nonPersonalizedAdsSet = sharedPreferences.getBoolean("googleads_consent_np", false);
        if (!nonPersonalizedAdsSet) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Type 1 loads the rewarded video and type 2 the native ad. Any other value only rebuilds
        // the request.
        if (type == 1) {
            loadRewardedVideoAd();
        } else if (type == 2) {
            adLoader.loadAd(adRequest);
        }

    }

    private static void loadRewardedVideoAd() {
        // Uses the static mAdF and adRequest, so onCreate and a Req_Admob call must both have run
        // first.
        mAdF.loadAd(MyApplication.AD_UNIT_ID_REWARDS_Birthday_Gifs, adRequest);
    }

    /**
     * The id is stored before the video is shown so the reward applies to this GIF. If the video
     * is not loaded yet, no reward callback follows and nothing unlocks. A closed video loads the
     * next one.
     */
    public static void showRewardedVideoAd(int id) {
        gifID_toshow = id;
        mAdF.show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reuses the last built adRequest, so the consent choice made in onCreate still applies.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward counts only when rewardads_gifF was set before the video. It is cleared so
        // one video unlocks at most one GIF.
        if (rewardads_gifF) {
            rewardads_gifF = false;
            show_gifF = true;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {
    }

}
