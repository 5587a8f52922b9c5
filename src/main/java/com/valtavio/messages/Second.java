/*
 * Shows a list of messages loaded from a local database, either for one subcategory, for a "top
 * 100" set, or for a premium set, with ads, analytics and rating prompts around it. onCreate reads
 * the intent extras and picks one of three branches. Each branch fills the parallel static lists
 * (quotes, mid, fav, img, pageurl, cat_name) and sets per-message unlock flags in
 * SharedPreferences, keyed by a prefix plus the message id, before handing the lists to
 * listviewadapter. Static fields such as activity, editor, mid, rewarded_position and the lock
 * counters let the static onRewarded unlock one row after a rewarded ad. onResume keeps rewarded
 * ads loaded while locked rows remain and calls change() to end a five-day unlock. onBackPressed
 * chooses between the in-app review, a custom rate dialog, and leaving with an interstitial.
 */
package com.valtavio.messages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Much of the state is static, so the latest created instance overwrites context, activity,
 * adapter and the lists for every static method below.
 */
public class Second extends AppCompatActivity {
    public static listviewadapter adapter;
    /**
     * These lists are read by position together: index i of quotes, mid, fav, img, pageurl and
     * cat_name describes the same message, and onRewarded looks up mid at rewarded_position.
     */
    public static ArrayList<String> quotes, fav, a, img, pageurl, cat_name, subcatname, mid;
    /**
     * When onRewarded runs while this is true, the reward also starts the timed unlock and opens
     * MainActivityGreetings; onRewarded then resets it to false.
     */
    public static Boolean unlocked = false;
    /**
     * change() sets this back to true once a timed unlock is at least five days old.
     */
    public static boolean isFirst = true;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Lock flags are stored under prefix plus message id, e.g. premiumKey with id "42" gives the
     * key "premium42"; a true value means the row is unlocked.
     */
    public static String premiumKey = "premium", top100key = "top100", message, category;
    /**
     * onResume only checks whether these are above zero to decide whether to load rewarded ads.
     */
    public static int lockedcount=0, top100lockedcount=0;
    static String subcat_name, msg2;
    @SuppressLint("StaticFieldLeak")
    public static Context context, c;
    static Dialog dialogR;
    @SuppressLint("StaticFieldLeak")
    static Activity activity;
    /**
     * Index into mid of the row that onRewarded unlocks.
     */
    static int rewarded_position;
    static SharedPreferences sharedPreferences;
    /**
     * Shared editor for the "MYPREFERENCE" file, used by both instance and static methods.
     */
    static SharedPreferences.Editor editor;
    @SuppressLint("StaticFieldLeak")
    public static AdView adView;
    @SuppressLint("StaticFieldLeak")
    static AdLoader adLoader;
    static com.google.android.gms.ads.AdRequest adRequest;
    @SuppressLint("StaticFieldLeak")
    static DataBaseHelper baseHelper;

    int nooftimes_resultviewd = 0;
    /**
     * Filled from the intent extras; they select which of the three loading branches runs in
     * onCreate.
     */
    Boolean istop100 = false, isPremium = false;
    boolean flag1 = false;
    /**
     * subcatid arrives as a string and is parsed to an int for every database query.
     */
    String subcatid, h, cathead, appname = "Status, Messages & Poems";
    ReviewInfo reviewInfo;
    /**
     * Both are set by requestReviewInfo; RateAndReview launches the review flow only when both are
     * non-null.
     */
    ReviewManager manager;
    int[] AD_INDEX;
    public ListView listView;
    public Typeface face3, face;
    TextView textView;
    Dialog dialogD;
    ColorDrawable colorDrawable;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // activity must be set before Req_Admob(2) below, because load_reward_ad passes it to
        // RewardLockAds.
        activity = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        c = getApplicationContext();
        // The preferences must exist before Req_Admob and before editor is created on the next
        // lines, since the branches below read and write through both.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);

        // Type 2 builds a fresh adRequest and starts loading the premium rewarded ad.
        Req_Admob(2);

        editor = sharedPreferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        // This counts how many times the screen has been created. Review info is fetched on the
        // first count and again once it passes 6. For example, counts 1 and 7 fetch it, while 2 to
        // 6 don't; RateAndReview puts it back to 1 after it passes 6.
        editor.putInt("inappreview", sharedPreferences.getInt("inappreview", 0) + 1).apply();
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1) {
            requestReviewInfo(getApplicationContext());
        }
        // New lists on every creation; the premium and default branches append to pageurl and
        // cat_name by position, so they must start empty.
        quotes = new ArrayList<>();
        mid = new ArrayList<>();
        fav = new ArrayList<>();
        a = new ArrayList<>();
        img = new ArrayList<>();
        pageurl = new ArrayList<>();
        cat_name = new ArrayList<>();
        subcatname = new ArrayList<>();
        // The extras must carry "subcatname" and "subcatid"; a missing boolean extra reads as
        // false, which leads to the default branch.
        Bundle data = getIntent().getExtras();
        subcat_name = data.getString("subcatname");
        subcatid = data.getString("subcatid");
        istop100 = data.getBoolean("istop100");
        isPremium = data.getBoolean("isPremium");
        baseHelper = new DataBaseHelper(getApplicationContext());
        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        textView = (TextView) findViewById(R.id.heading);
        listView = (ListView) findViewById(R.id.quotes_listview);
        textView.setText(subcat_name);
        // the counters below count the locked rows of this list only
        lockedcount = 0;
        top100lockedcount = 0;


        // Premium list: the premium flag decides the lock, and the top-100 flag is forced true so
        // it never locks these rows.
        if (isPremium) {
            Log.e("PremiumTrue", "" + isPremium);
            // subcatid must be a decimal integer string, or parseInt throws NumberFormatException.
            quotes = baseHelper.getMessages(Integer.parseInt(subcatid));
            mid = baseHelper.getMessagesId(Integer.parseInt(subcatid));
            cat_name = baseHelper.getPremiumcategory(Integer.parseInt(subcatid));
            fav = baseHelper.getFavorite(Integer.parseInt(subcatid));
            img = baseHelper.getMessageImage(Integer.parseInt(subcatid));
            for (int index = 0; index < mid.size(); index++) {

                editor.putBoolean(top100key + mid.get(index), true);

                // every fourth message stays locked until it is unlocked
                if ((index + 1) % 4 != 0) {

                    // Rows at positions 1, 2, 3, 5, 6, 7 (1-based) are unlocked outright; commit
                    // writes each flag synchronously before the next read below.
                    editor.putBoolean(premiumKey + mid.get(index), true);
                    editor.commit();
                } else {
                    // Rows at positions 4, 8, 12 are counted as locked only if an earlier reward
                    // has not already stored true for them. For example, with 10 messages and none
                    // rewarded, lockedcount ends at 2.
                    if (!sharedPreferences.getBoolean(premiumKey + mid.get(index), false)) {
                        lockedcount++;
                    }
                }

                // The same page URL is added once per message, so pageurl stays aligned by
                // position with quotes and mid.
                pageurl.add(index, baseHelper.getPageUrl(Integer.parseInt(subcatid)));
                // getPremiumcategory must return at least one entry, because get(0) is read on
                // every pass; each pass inserts a copy of that first entry at the current index.
                cat_name.add(index, cat_name.get(0));
                Log.e("***Category", "..." + cat_name);
                // The screen-wide category is always the first category name.
                category = cat_name.get(0);
            }

        }else if (istop100) {
            subcatname = baseHelper.gettopsubcat();
            cat_name = baseHelper.gettopcategory();
            pageurl = baseHelper.gettoppageurl();
            quotes = baseHelper.gettopMessages();
            mid = baseHelper.gettopMessagesid();
            fav = baseHelper.gettopfav();
            img = baseHelper.gettopimages();
            textView.setText("Top 100 messages");
            Log.e("***Category", "..." + cat_name);
            for (int index = 0; index < mid.size(); index++) {

                // Every row's premium flag is forced true, so only the top-100 flag can lock a row
                // here.
                editor.putBoolean(premiumKey + mid.get(index), true);

                // every fourth message stays locked until it is unlocked
                if ((index + 1) % 4 != 0) {
                    editor.putBoolean(top100key + mid.get(index), true);
                    editor.commit();

                } else {
                    // As in the premium branch, the rows at every fourth position count as locked
                    // unless an earlier reward stored their top-100 flag.
                    if (!sharedPreferences.getBoolean(top100key + mid.get(index), false)) {
                        top100lockedcount++;
                    }
                }

            }
        }else {
            // Default list: no row is locked, so both counters stay 0 and onResume loads no
            // rewarded ads for this screen.
            Log.e("PremiumTrue", "" + isPremium);

            quotes = baseHelper.getMessages(Integer.parseInt(subcatid));
            mid = baseHelper.getMessagesId(Integer.parseInt(subcatid));
            fav = baseHelper.getFavorite(Integer.parseInt(subcatid));
            img = baseHelper.getMessageImage(Integer.parseInt(subcatid));
            for (int index = 0; index < mid.size(); index++) {

                // Both flags are set true for every message, so the adapter sees each row as
                // unlocked under either key.
                editor.putBoolean(premiumKey + mid.get(index), true);
                editor.putBoolean(top100key + mid.get(index), true);
                editor.commit();

                pageurl.add(index, baseHelper.getPageUrl(Integer.parseInt(subcatid)));
                // The category comes from the "categroy" extra, read under that exact key.
                cat_name.add(index, data.getString("categroy"));
                Log.e("***Category", "..." + data.getString("categroy"));
                category = data.getString("categroy");
            }

        }


        // The adapter gets the same list objects that onRewarded and onResume rely on, so
        // notifyDataSetChanged can show rows unlocked later.
        adapter = new listviewadapter(Second.this, quotes, mid, fav, a, img, pageurl, cat_name);
        listView.setAdapter(adapter);

        // An interstitial is offered every time this screen is created.
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);

        adView = new AdView(this);
        AdSize adSize = getAdSize();
        // Set the ad size and ad unit ID for the AdView object.
        adView.setAdSize(adSize);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // Without a connection the banner is never attached, though its listener is still set and
        // it may still be asked to load.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);


        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        // When a native ad arrives, it replaces whatever is in the placeholder and the banner
        // layout is hidden, so only one of the two ad formats shows.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                FrameLayout mAdPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAd, adView);
                mAdPlaceholder.setVisibility(View.VISIBLE);
                mAdPlaceholder.removeAllViews();
                mAdPlaceholder.addView(adView);
                layout.setVisibility(View.GONE);
            }
        });

        // If the native ad fails, the banner is loaded instead with the shared adRequest built by
        // the last Req_Admob call.
        adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                Log.e("&&&&&&nat  " + i, "failed");
                adView.loadAd(adRequest);
            }
        }).build();

        // This must follow build(), since type 1 calls adLoader.loadAd; it also replaces
        // adRequest, which the native-failure fallback then reuses.
        Req_Admob(1);
        // The banner layout is hidden on failure and shown on load or open, so it takes no visible
        // place until a banner actually loads.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.INVISIBLE);
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdOpened() {
                layout.setVisibility(View.VISIBLE);
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });


    }

    /**
     * On Q and later, true is returned with no check, since saveImage writes through MediaStore
     * there. Before Q, a missing write permission is requested and false is returned at once, so
     * false means the user has not granted it yet. The method uses the static c and activity, so
     * onCreate must have run first.
     */
    public static boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            int writePermission = ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        }
    }

    /**
     * Returns an adaptive banner size for the full screen width in density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is pixels divided by density, truncated. For example, 1080 px at density
        // 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Rewarded ads are kept loaded only while the list still has locked rows, so a reward can
        // be offered when a locked row is tapped.
        if (lockedcount > 0) {
            Req_Admob(3);
        }
        if (top100lockedcount > 0) {
            Req_Admob(4);
        }
        // Refreshing on every return lets rows unlocked by onRewarded while the screen was away
        // show as unlocked.
        if (Second.adapter != null) {
            Second.adapter.notifyDataSetChanged();
        }
        // Each time the screen comes back, change() checks whether a timed unlock has expired.
        change();
        IronSource.onResume(this);
        super.onResume();
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        IronSource.onPause(this);
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Both flags are set for the message at rewarded_position, so the row unlocks whichever list
     * it came from. Both counters drop by one; onResume only compares them with zero.
     */
    public static void onRewarded() {

        editor.putBoolean(premiumKey + mid.get(rewarded_position), true);
        editor.putBoolean(top100key + mid.get(rewarded_position), true);
        editor.commit();

        lockedcount--;
        top100lockedcount--;


        // The unlock time is stored as text in the same "dd/M/yyyy hh:mm:ss" pattern that change()
        // parses back.
        if (unlocked) {
            Date currentTime = Calendar.getInstance().getTime();
            String time = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
            Log.e("ZZZZZ", "" + time);
            editor.putBoolean("unlocked", true);
            editor.putString("date", time);
            editor.commit();
            FlurryAgent.logEvent("Personalized greetings unlocked");
            unlocked = false;
            // Second.context is the last created instance, so the greetings screen starts from it
            // with message passed as the "msg" extra.
            Intent go_next = new Intent(Second.context, MainActivityGreetings.class);
            go_next.putExtra("msg", message);
            Toast.makeText(Second.context, "Unlocked for 5 days", Toast.LENGTH_SHORT).show();
            Second.context.startActivity(go_next);
        }

    }

    /**
     * Compares the stored unlock time with now and clears the "unlocked" flag once five or more
     * whole days have passed.
     */
    public void change() {
        try {
            Date currentTime = Calendar.getInstance().getTime();
            String time = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
            // If no time was ever stored, the default is the current time, so the difference is 0
            // days and nothing changes.
            String previousTime = sharedPreferences.getString("date", time);
            Date currentTime1 = Calendar.getInstance().getTime();
            Log.e("kkkk", "" + currentTime1.toString());
            SimpleDateFormat s2 = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
            String time1 = s2.format(currentTime1);
            Log.e("kkkk", "111    " + previousTime);
            Log.e("kkkk", "222     " + time1);
            // Both times pass through the same format, so they are compared at second precision; a
            // ParseException is caught below and leaves the preferences as they are.
            Date date1 = s2.parse(previousTime);
            Date date2 = s2.parse(time1);
            int diff = printDifference(date1, date2);
            Log.e("kkkk", "diff  = " + diff);
            // The difference is truncated to whole days, so 4 days 23 hours still counts as 4 and
            // keeps the unlock.
            if (diff >= 5) {
                isFirst = true;
                editor.putBoolean("unlocked", false);
                editor.commit();
            }
        } catch (ParseException e) {
        }
    }

    /**
     * Splits the gap between two dates into days, hours, minutes and seconds, logs them, and
     * returns only the whole days.
     */
    public int printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division truncates toward zero. For example, 450,000,000 ms gives 5 days
        // (432,000,000 ms) with 18,000,000 ms left, which is 5 hours; an end before the start
        // gives zero or a negative count.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        Log.e("ZZZZZZZZZ",
                "  %d days, %d hours, %d minutes, %d seconds%n  " +
                        elapsedDays + "  " +
                        elapsedHours + "  " +
                        elapsedMinutes + "  " +
                        elapsedSeconds);

        return (int) elapsedDays;

    }


    /**
     * Loads the same premium rewarded ad unit as loadRewardedVideoPremium, into the "MYPREFERENCE"
     * store.
     */
    public static void load_reward_ad() {
        RewardLockAds.loadRewardedAd(activity, MyApplication.premium_rewarded_ad_id, "MYPREFERENCE");
    }

       /**
        * adLoader must already be built, which onCreate ensures before it calls Req_Admob(1).
        */
       static void Req_AdmobBanner() {
        adLoader.loadAd(adRequest);

    }

    /**
     * Each call first replaces the shared adRequest. Types 1 to 4 pick the native request, the
     * initial rewarded load, the premium rewarded ad or the top-100 rewarded ad; any other value
     * only rebuilds the request.
     */
    static void Req_Admob(int ad_type) {
        adRequest = new AdRequest.Builder().build();

          if (ad_type == 1) {
              Req_AdmobBanner();
          } else if(ad_type==2) {
              load_reward_ad();
          } else if(ad_type==3) {
              loadRewardedVideoPremium();
          } else if(ad_type==4) {
              loadRewardedVideoTop100();
          }

    }

    private static void loadRewardedVideoPremium() {

        RewardLockAds.loadRewardedAd(activity, MyApplication.premium_rewarded_ad_id, "MYPREFERENCE");

    }

    private static void loadRewardedVideoTop100() {
        // The top-100 list uses a different rewarded ad unit from the premium list.
        RewardLockAds.loadRewardedAd(activity, MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE");
    }

    @SuppressLint("MissingPermission")
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network getActiveNetworkInfo returns null, which reads as not connected
        // here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * On Q and later, the bitmap is written as JPEG at quality 95 under Pictures/<app name>
     * through MediaStore. Before Q, it is written as a JPEG file in public external storage and
     * then handed to the media scanner so the gallery shows it. A save that fails throws.
     */
    public static void saveImage(Bitmap bitmap, int image_name) throws IOException {
        // The file name is the number plus ".jpg", e.g. 57 gives "57.jpg".
        String new_image_name = image_name + ".jpg";
        String save_dir = Environment.DIRECTORY_PICTURES + "/" + c.getResources().getString(R.string.app_name);
        final String relativeLocation = Environment.DIRECTORY_PICTURES + "/" + c.getResources().getString(R.string.app_name);

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, new_image_name);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

        ContentResolver resolver = c.getContentResolver();
        OutputStream stream = null;

        // On Q and later, the image goes through a MediaStore row, so no storage permission or
        // file path is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null Uri means the row could not be created, and the save stops with an
            // IOException.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri == null) {
                throw new IOException("Failed .............");
            }
            try {
                // A FileNotFoundException leaves stream null, and the null check below turns it
                // into an IOException.
                stream = resolver.openOutputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (stream == null) {
                Log.e("Stream", "Stream is null");
                throw new IOException("Failed .............");
            }

            // A failed compress closes the stream before throwing, so the caller sees the failure
            // with no open stream left behind.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                Log.e("Stream", "reached false");
                stream.close();
                throw new IOException("Failed .............");
            }
            try {
                // Once the JPEG has been written, an error while closing is only printed and the
                // save still counts as done.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(c, "Image is saved in your gallery", Toast.LENGTH_LONG).show();
        } else {
            // The folder is the public directory for save_dir with the app name added again, so
            // the app name appears twice in the path.
            String imagesDir = Environment.getExternalStoragePublicDirectory(save_dir).getAbsolutePath() + "/" + c.getResources().getString(R.string.app_name);
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileWithinMyDir = new File(file, new_image_name);

            OutputStream oStream = null;
            try {
                oStream = new FileOutputStream(fileWithinMyDir);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream)) {
                    throw new IOException("Failed .............");
                }
                oStream.flush();
                oStream.close();
                // The media scanner is told about the new file so that the gallery lists it
                // without a rescan of the device.
                MediaScannerConnection.scanFile(c, new String[]{fileWithinMyDir.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("appname", "image is saved in gallery and gallery is refreshed.");
                    }
                });
                Toast.makeText(c, "Image saved in gallery", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Log.e("Error", e.toString());
                if (oStream != null) {
                    oStream.close();
                }
                throw e;
            }
        }
        // This event is logged only when the save succeeded.
        FlurryAgent.logEvent("Image saved-google");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            // The Up button goes through onBackPressed, so it triggers the same rating and
            // interstitial logic as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.favmenu:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds one to "rateagain" only while it is below 8. An unset value reads as 8 and is left
     * alone, and 3 becomes 4.
     */
    public void AddRateClicks() {
        if (sharedPreferences.getInt("rateagain", 8) < 8) {
            int clicks = sharedPreferences.getInt("rateagain", 8) + 1;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("clicks ", "" + clicks);
        }

    }


    /**
     * Shows a rate dialog that cannot be dismissed by tapping outside or pressing back; either
     * button logs the choice, sets "rateagain" to 1 and finishes this screen.
     */
    private void RATE_DIALOG() {
        // The first showing marks "firstvisit", which later lets onBackPressed leave without
        // showing the dialog again.
        if (sharedPreferences.getInt("firstvisit", 0) == 0) {
            int firstVisit = sharedPreferences.getInt("firstvisit", 0) + 1;
            editor.putInt("firstvisit", firstVisit);
            editor.commit();
        }

        View view = View.inflate(this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(this);
        Window window = dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(view);
        dialogR.setCancelable(false);

        TextView ratedailog_text = (TextView) dialogR.findViewById(R.id.ratedailog_text);
        ratedailog_text.setTextColor(Color.BLACK);
        Button btn_yes = (Button) dialogR.findViewById(R.id.btn_yes);
        Button btn_later = (Button) dialogR.findViewById(R.id.btn_later);
        ratedailog_text.setText(getResources().getString(R.string.rate_us));
        // "Yes" opens the store listing and then finishes this activity.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", params);

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.valtavio.messages");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);


                HashMap<String, String> dataValue = new HashMap<String, String>();
                dataValue.put("rate", "Yes_I_will");
                FlurryAgent.logEvent("Rate", dataValue);
                Bundle bundle = new Bundle();
                bundle.putString("rate", "Yes_I_will");
                mFirebaseAnalytics.logEvent("Rate", bundle);
                startActivity(goToMarket);
                finish();
                dialogR.cancel();


                editor.putInt("rateagain", 1);
                editor.commit();
            }
        });
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", params);
                HashMap<String, String> dataValue = new HashMap<String, String>();
                dataValue.put("rate", "Rate_Later");
                FlurryAgent.logEvent("Rate", dataValue);
                Bundle bundle = new Bundle();
                bundle.putString("rate", "Rate_Later");
                mFirebaseAnalytics.logEvent("Rate", bundle);
                finish();
                dialogR.cancel();
                editor.putInt("rateagain", 1);
                editor.commit();
            }
        });
        ratedailog_text.setTypeface(face3);
        btn_yes.setTypeface(face3);
        btn_later.setTypeface(face3);
        // Text size follows the screen size class: 30 on extra-large, 26 on large, and 18
        // otherwise.
        if ((this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ratedailog_text.setTextSize(30);
            btn_yes.setTextSize(30);
            btn_later.setTextSize(30);
        } else if ((this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ratedailog_text.setTextSize(26);
            btn_yes.setTextSize(26);
            btn_later.setTextSize(26);
        } else {
            ratedailog_text.setTextSize(18);
            btn_yes.setTextSize(18);
            btn_later.setTextSize(18);
        }

        // The dialog is shown only while the activity is not finishing, since a dialog cannot be
        // attached to a finishing window.
        if (!isFinishing()) {
            dialogR.show();
        }
    }

    /**
     * The request is asynchronous, so reviewInfo stays null until it succeeds; on failure it stays
     * null and RateAndReview falls back to RATE_DIALOG.
     */
    void requestReviewInfo(Context context) {
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                } else {
                    Log.e("inapp reivew", "In-app REVIEW ERROR or FAILED or LIMIT COMPLETED");
                }
            }
        });
    }

    /**
     * Resets a counter above 6 back to 1. For example, 7 becomes 1 and the next onCreate makes it
     * 2, so another review request waits until the count passes 6 again.
     */
    public void RateAndReview() {
        if (sharedPreferences.getInt("inappreview", 0) > 6) {
            editor.putInt("inappreview", 1).apply();
        }

        try {


            // The review flow runs only when requestReviewInfo has finished successfully;
            // otherwise the custom dialog is shown.
            if (manager != null && reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(Second.this, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The flow has finished; no matter the result, we continue our app flow.
                        Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                        // The screen closes once the review flow ends, whatever the outcome.
                        finish();
                    }

                });

            } else {
                RATE_DIALOG();
                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
            }
        } catch (Exception e) {
            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
            RATE_DIALOG();
        }

    }


    @Override
    public void onBackPressed() {
        // A "inappreview" value of 1 (first opening) or above 6 sends back presses to the review
        // flow instead of leaving.
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1) {
            RateAndReview();
        } else {
            // Otherwise the user leaves only after a first rate dialog has been seen and
            // "rateagain" is at most 12. For example, a first visit with "firstvisit" 0 shows the
            // dialog instead.
            if (sharedPreferences.getInt("rateagain", 0) <= 12 && sharedPreferences.getInt("firstvisit", 0) != 0) {
                super.onBackPressed();
                // check_paused is set on MainActivity after the back navigation and before the
                // interstitial is offered.
                MainActivity.check_paused = true;
                Ads_Interstitial.INSTANCE.displayInterstitial(activity);
            } else {
                // "rateagain" is reset to 0 before the dialog, and the dialog's buttons then set
                // it to 1.
                editor.putInt("rateagain", 0);
                editor.commit();
                RATE_DIALOG();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry agent is built with the app key on every start, and each session here is
        // paired with onEndSession in onStop.
        new FlurryAgent.Builder()
                .build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Messages page launched-google");
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * Fills an ad_unit row from an Audience Network native ad and registers it for clicks.
     */
    static void inflateAd(com.facebook.ads.NativeAd nativeAd, View adView, Activity activity) {
        ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
        ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
        ((Button) adView.findViewById(R.id.native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        // The media view must be the native_ad_media view of the same row for the ad to register
        // its clicks.
        nativeAd.registerViewForInteraction(adView, (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media));
    }

    /**
     * Each asset view is registered with the NativeAdView first, then filled or hidden according
     * to which assets the ad carries.
     */
    private void populateAppInstallAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // A missing body, call to action, price or rating is made INVISIBLE so the layout
            // keeps its space, while a missing icon uses GONE to remove it.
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
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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

        // setNativeAd comes last, after all asset views are registered and filled, so the ad is
        // bound to the finished views.
        adView.setNativeAd(nativeAd);

    }
}
