/*
 * Shows the user's saved favorite messages in a list and surrounds that screen with ads,
 * analytics, a rate-us prompt and static helpers that other screens can call. onCreate reads the
 * favorites from DataBaseHelper into lists that line up with the message ids, hands them to
 * FavoriteAdapter, then asks for a native ad that falls back to an adaptive banner. Static fields
 * for the activity, the application context and the MYPREFERENCE preferences are set in onCreate,
 * so the static helpers (permission check, image save, rewarded unlock, rate counter) need
 * onCreate to have run first. A "rateagain" counter in preferences decides whether leaving the
 * screen shows the rate dialog or an interstitial.
 */
package com.valtavio.messages;

import android.Manifest;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FavoriteActivity extends AppCompatActivity {


    /**
     * Created in onCreate from the application context and kept static, so all instances of this
     * screen share one helper.
     */
    static DataBaseHelper baseHelper;
    ArrayList<String> items;
    ArrayList<String> messages;
    ArrayList<String> mid;
    ArrayList<String> favorites;
    /**
     * One section per favorite, filled in onCreate at the same index as its id in mid; static, and
     * replaced with a new empty list on each onCreate.
     */
    static ArrayList<String> cat;
    ArrayList<String> cat2;
    /**
     * Page URL per favorite, at the same index as mid; static and recreated on each onCreate like
     * cat.
     */
    static ArrayList<String> pgurl;
    ArrayList<String> images;
    ArrayList<String> subcat;
    TextView textView;
    public ListView listView;
    int cid;
    ColorDrawable colorDrawable;
    public Typeface face;
    public Typeface face3;

    /**
     * Request code sent with the storage permission request so the answer can be matched in the
     * activity's permission callback.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    FavoriteAdapter adapter;
    /**
     * Banner view, static and replaced on every onCreate; the native-ad failure listener loads it
     * as the fallback.
     */
    public static AdView adView;
    /**
     * activity, context, sharedPreferences and editor are assigned in onCreate and read by the
     * static helpers below; they stay null until then.
     */
    static Activity activity;
    static Context context;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * earnedReward grants the unlock only while this is true, and it sets the flag back to false
     * afterwards.
     */
    public static Boolean unlocked = false;
    /**
     * Sent as the "msg" extra to MainActivityGreetings when an unlock is granted.
     */
    public static String  message;
    /**
     * change sets this back to true when a stored unlock is five or more days old.
     */
    public static boolean isFirst = true;
    static Dialog dialogR;
    Dialog dialogD;
    FirebaseAnalytics mFirebaseAnalytics;
    static AdLoader adLoader;
    /**
     * Built by Req_Admob and shared by the native loader and the banner fallback, so Req_Admob has
     * to run before either one loads.
     */
    static AdRequest adRequest;

    static String msg2, catname, subcatname;
    static int nooftimes_resultviewd;
    static String appname = "Status, Messages & Poems";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_favorite);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        activity = this;
        // load_reward_ad passes the same "MYPREFERENCE" name to the rewarded-ad helper, so both
        // read and write one store.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        baseHelper = new DataBaseHelper(this.getApplicationContext());


        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        textView = (TextView)findViewById(R.id.favheading);


        listView = (ListView)findViewById(R.id.fav_listview);
        messages = new ArrayList<String>();
        mid = new ArrayList<String>();
        favorites = new ArrayList<String>();
        images = new ArrayList<String>();

        cat = new ArrayList<String>();
        pgurl = new ArrayList<String>();
        subcat = new ArrayList<String>();
        cat2 = new ArrayList<String>();


        messages = baseHelper.getFavoriteMessages(1);
        mid = baseHelper.getFavoriteMessagesid(1);
        favorites = baseHelper.getFavorite();
        images = baseHelper.getfavImage();

        // Runs four more lookups for each favorite id to build pgurl, cat, subcat and cat2, so
        // index i in each list matches mid.get(i). Each id must be a numeric string, or
        // Integer.parseInt throws NumberFormatException. add(i, ...) appends here because i always
        // equals the current list size.
        for (int i = 0; i < mid.size(); i++) {


            String purl = baseHelper.getFavPageurl(Integer.parseInt(mid.get(i).toString()));
            pgurl.add(i,purl.toString());

            String section = baseHelper.getFavSection(Integer.parseInt(mid.get(i).toString()));

            cat.add(i, section.toString());


            String subcategory = baseHelper.getFavSubcat(Integer.parseInt(mid.get(i).toString()));
            subcat.add(i,subcategory.toString());

            String cats = baseHelper.getFavSec(Integer.parseInt(mid.get(i).toString()));

            cat2.add(i, cats.toString());

        }


        adapter = new FavoriteAdapter(FavoriteActivity.this, messages,mid,favorites,images,pgurl,subcat,cat2);

        listView.setAdapter(adapter);

        // An interstitial is offered when this screen opens, and again when leaving through
        // onBackPressed if the rate prompt is not due.
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);

        adView = new AdView(this);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only while a network is connected; without one it is never added,
        // yet the container below is still made visible.
        if(isNetworkAvailable()){
            layout.addView(adView);
        }

        layout.setVisibility(View.VISIBLE);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);


        // Tries the native ad first: on success it fills the placeholder and hides the banner
        // container; on failure the listener below loads the banner, reusing adRequest.
        AdLoader.Builder builder = new AdLoader.Builder(FavoriteActivity.this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                        // This local adView is the NativeAdView and hides the static banner field
                        // of the same name inside this callback.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        populateAppInstallAdView(nativeAd, adView);
                        adPlaceholder.setVisibility(View.VISIBLE);
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                        // The banner container is hidden only after the native view has been
                        // placed, so one of the two stays on screen.
                        layout.setVisibility(View.GONE);
                    }

                });

        adLoader = builder.withAdListener(
                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        Log.e("&&&&&&nat  "+adError,"failed");

                        // fall back to the banner when the native ad fails
                        adView.loadAd(adRequest);

                    }
                })


                .build();


        // Builds the shared request and starts the native load; the banner loads only later, and
        // only if the native ad fails.
        Req_Admob(1);


        // A failed banner makes the container INVISIBLE, which keeps its space in the layout,
        // unlike the GONE used when a native ad arrives.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                layout.setVisibility(View.INVISIBLE);

            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Returns true when saving can go ahead now: always on Android 10 (API 29) and above, and
     * below that only if write storage access is already granted. Otherwise it asks for the
     * permission through the static activity and returns false. The user's answer arrives later in
     * the activity's permission callback with request code 1, so the caller has to try again then.
     */
    public static boolean checkAndRequestPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true; // permissions are not needed for saving an image from android 10 on
        }
        int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        // check if write permission is not granted, if false add it to the list
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // request the missing permissions from the user
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.625 is 411.43, and the int cast makes it 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Redraws the rows from the adapter's current data every time the screen comes back, and
     * passes the resume on to the banner and IronSource.
     */
    @Override
    public void onResume() {
        if (adView != null) adView.resume();
        if (adapter != null) adapter.notifyDataSetChanged();
        IronSource.onResume(this);
        super.onResume();
    }
    /**
     * Pauses the banner and IronSource along with the activity; onResume undoes both.
     */
    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        IronSource.onPause(this);
        super.onPause();
    }
    /**
     * Frees the banner's resources when the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * The home arrow goes through onBackPressed, so it makes the same rate-or-interstitial choice.
     * With no break, the switch falls through to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId())
        {

            case android.R.id.home:
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Grants a rewarded unlock only while unlocked is true. It saves "unlocked" and the current
     * time under "date" in preferences, logs to Flurry, clears the flag so a second call does
     * nothing, and opens MainActivityGreetings with message through the static activity. change
     * later compares the saved timestamp with the current time.
     */
    public static void earnedReward(){

        if(unlocked){

            Date currentTime = Calendar.getInstance().getTime();
            // This pattern has to stay identical to the one change uses to parse the value back.
            String dateTime = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
            Log.e("ZZZZZ",""+ dateTime);
            editor.putBoolean("unlocked",true);
            editor.putString("date",dateTime);
            editor.commit();
            FlurryAgent.logEvent("Personalized greetings unlocked");
            unlocked =false;
            Intent gotoGreetings = new Intent(context,MainActivityGreetings.class);
            gotoGreetings.putExtra("msg",message);
            Toast.makeText(context,"Unlocked For 5 days",Toast.LENGTH_LONG).show();
            // started from the activity: the application context cannot start one without a new task
            activity.startActivity(gotoGreetings);

        }

    }

    /**
     * Rewarded-ad loading is handed to RewardLockAds with this screen's preferences name;
     * Req_Admob(2) also ends up here.
     */
    public static void load_reward_ad(){
        RewardLockAds.loadRewardedAd(activity,MyApplication.rewarded_ad_id,"MYPREFERENCE");
    }

    /**
     * Ends an unlock after five whole days. It parses the stored "date" and the current time with
     * the same pattern and asks printDifference for the whole days between them. If no date is
     * stored, the default is now, which gives 0 days and no change. A stored value that cannot be
     * parsed is caught and ignored, so the unlock stays as it is.
     */
    public void change(){
        try {


            Date currentTime = Calendar.getInstance().getTime();
            String dateTime = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
            String string_Date = sharedPreferences.getString("date",dateTime);

            Date currentTime_date = Calendar.getInstance().getTime();
            Log.e("kkkk","" + currentTime_date.toString());

            DateFormat dateFormat =new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
            String cuurenttDate = dateFormat.format(currentTime_date);

            Log.e("kkkk","111    "+ string_Date);
            Log.e("kkkk","222     "+ cuurenttDate);

            // Both times go through format and parse, so both lose their milliseconds and are
            // compared at the same precision.
            Date date_stored = dateFormat.parse(string_Date);
            Date date_current = dateFormat.parse(cuurenttDate);

            int value = (printDifference(date_stored,date_current));

            Log.e("kkkk","diff  = "+ value);
            // At 5 or more days the unlock is cleared in preferences and isFirst is reset. A gap
            // of 4 days 23 hours counts as 4 and keeps the unlock.
            if(value >= 5 ){
                isFirst = true;
                editor.putBoolean("unlocked",false);
                editor.commit();
            }

        }catch (ParseException ex){


        }

    }
    /**
     * Returns whole days from startDate to endDate by integer division of the millisecond gap;
     * hours, minutes and seconds are only logged. For example, 442,800,000 ms is 5 days
     * (432,000,000) with 10,800,000 left, which is 3 hours, so it returns 5. A negative gap rounds
     * toward zero, so 1.5 days backwards returns -1.
     */
    public static int printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        Log.e("ZZZZZZZZZ","  %d days, %d hours, %d minutes, %d seconds%n  "+elapsedDays+"  "+elapsedHours+"  "+elapsedMinutes+"  "+elapsedSeconds);
        return (int) elapsedDays;
    }

    //ads request for admob

    void Req_AdmobNative(){

        // Needs adLoader from onCreate and adRequest from Req_Admob; calling it before Req_Admob
        // would pass a null request.
        adLoader.loadAd(adRequest);

    }



    /**
     * Rebuilds the shared adRequest. A value of 1 then starts the native load, 2 loads the
     * rewarded ad, and any other value only rebuilds the request.
     */
    void Req_Admob(int i){

        adRequest  = new AdRequest.Builder().build();

        if(i == 1){
            Req_AdmobNative();

        }else if(i==2){
            load_reward_ad();
        }

    }
    /**
     * True only when there is an active network and it reports connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The file name comes from the id, so 42 becomes "42.jpg". Saving the same id again reuses
     * that name. A save that fails throws.
     */
    public static void saveImage(Bitmap bitmap , int mId) throws IOException {

        // Saves the bitmap as a JPEG through MediaStore on Android 10 and above, or as a plain
        // file followed by a media scan below that. Both paths show a toast and then log the
        // Flurry event, which is reached only when nothing was thrown.
        String imageName = mId+".jpg";


        // Gives "Pictures/<app name>" as the MediaStore RELATIVE_PATH. The older branch adds the
        // app name again, so there the file goes into Pictures/<app name>/<app name>.
        String path = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name);

        // These values are used only by the insert on Android 10 and above.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);


        ContentResolver contentResolver = context.getContentResolver();


        OutputStream fos = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

            // insert creates the gallery entry before any bytes are written; a null Uri means no
            // entry could be made, and the save stops with IOException.
            Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);

            if (imageUri == null) {
                throw new IOException("Failed .............");
            }
            try {
                // A FileNotFoundException is only printed here; the null check below turns it into
                // an IOException.
                fos = contentResolver.openOutputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fos == null) {
                Log.e("Stream", "Stream is null");
                throw new IOException("Failed .............");
            }

            // Quality is 95 in this branch and 100 in the file branch. If compress returns false,
            // the stream is closed before the exception is thrown.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG,95, fos)) {
                Log.e("Stream", "reached false");
                fos.close();
                throw new IOException("Failed .............");
            }
            fos.close();


            Toast.makeText(context, "Image is saved in your gallery", Toast.LENGTH_LONG).show();

        }
        else{
            String imagePath = Environment.getExternalStoragePublicDirectory(path).getAbsolutePath()+ "/"+ context.getResources().getString(R.string.app_name);

            File imageDir = new File(imagePath);



            // mkdirs creates every missing parent folder. If a folder cannot be made, the stream
            // below throws FileNotFoundException, which the catch rethrows.
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            File image = new File(imageDir, mId+".jpg");


            try {

                fos = new FileOutputStream(image);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("Failed .............");
                }
                fos.flush();
                fos.close();

                // The scan makes the new file visible to gallery apps. It finishes in the
                // background, so the toast can appear before the callback logs.
                MediaScannerConnection.scanFile(context, new String[]{image.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d("appname",
                                        "image is saved in gallery and gallery is refreshed.");
                            }

                        });
                Toast.makeText(context, "Image saved in gallery", Toast.LENGTH_LONG).show();


            } catch (IOException e) {
                Log.e("Error", e.toString());
                if (fos != null) {
                    fos.close();
                }
                throw e;
            }
        }

        FlurryAgent.logEvent("Favorite- Image saved-google");

    }






    /**
     * Counts toward the next rate prompt. The stored "rateagain" value goes up by one per call but
     * stops at 8, and a missing value counts as 8, so before the first prompt this does nothing.
     * onBackPressed shows the dialog when the count equals 8 and resets it to 0, so eight calls
     * after that bring the prompt back.
     */
    public static void AddRateClicks(){
        int rate_a = 8;
        int num = sharedPreferences.getInt("rateagain",rate_a);
        if(num <8){
            int rate_num = sharedPreferences.getInt("rateagain",rate_a) + 1;
            editor.putInt("rateagain",rate_num);
            editor.commit();
            Log.e("Clicks: ",""+ rate_num);
        }

    }
    /**
     * Builds a rate dialog that cannot be dismissed by cancelling. Each of its two buttons logs
     * the choice twice to Flurry and once to Firebase and then finishes this activity; "yes" first
     * opens the store listing. Text size follows the screen size class: 30 on xlarge, 26 on large
     * and 18 otherwise, in sp because setTextSize(float) uses that unit.
     */
    private void RATE_DIALOG(){

        View dialogLayout = View.inflate(FavoriteActivity.this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(FavoriteActivity.this);
        final Window window = dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(dialogLayout);
        dialogR.setCancelable(false);

        TextView showMsg = (TextView) dialogR.findViewById(R.id.ratedailog_text);
        showMsg.setTextColor(Color.BLACK);
        showMsg.setText(getResources().getString(R.string.rate_us));

        showMsg.setTypeface(face3);

        Button yesbtn = (Button) dialogR.findViewById(R.id.btn_yes);
        Button laterbtn = (Button) dialogR.findViewById(R.id.btn_later);

        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    HashMap<String, String> Rate = new HashMap<String, String>();
                    Rate.put("Rate", "Yes I will Clicked");
                    FlurryAgent.logEvent("Rate", Rate);

                    HashMap<String, String> myParams = new HashMap<String, String>();
                    myParams.put("rate", "Yes_I_will");
                    FlurryAgent.logEvent("Rate", myParams);

                    Bundle params = new Bundle();
                    params.putString("rate", "Yes_I_will");
                    mFirebaseAnalytics.logEvent("Rate", params);

                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.valtavio.messages");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // finish runs right after the store view starts, so coming back from the store
                    // does not return to this screen.
                    startActivity(intent);
                    finish();
                    dialogR.cancel();


                }
            }
        });

        laterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> Rate = new HashMap<String, String>();
                Rate.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", Rate);

                HashMap<String, String> myParams = new HashMap<String, String>();
                myParams.put("rate", "Rate_Later");
                FlurryAgent.logEvent("Rate", myParams);

                Bundle params = new Bundle();
                params.putString("rate", "Rate_Later");
                mFirebaseAnalytics.logEvent("Rate", params);

                finish();
                dialogR.cancel();


            }
        });
        showMsg.setTypeface(face3);
        yesbtn.setTypeface(face3);
        laterbtn.setTypeface(face3);
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            showMsg.setTextSize(30);
            yesbtn.setTextSize(30);
            laterbtn.setTextSize(30);


        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            showMsg.setTextSize(26);
            yesbtn.setTextSize(26);
            laterbtn.setTextSize(26);


        } else  {
            showMsg.setTextSize(18);
            yesbtn.setTextSize(18);
            laterbtn.setTextSize(18);


        }
        // The dialog is not shown if the activity is already finishing.
        if (!isFinishing()){

            dialogR.show();

        }
    }
    /**
     * Uses the "rateagain" count to choose between the rate prompt and a normal exit. A value of
     * 8, which includes a first run with nothing stored, is reset to 0 and the dialog is shown
     * instead of leaving; the dialog's buttons then finish the activity. Any other value shows an
     * interstitial and goes back.
     */
    @Override
    public void onBackPressed() {
        int rate_a = 8;

        int num = sharedPreferences.getInt("rateagain", rate_a);

        if (num == rate_a) {
            editor.putInt("rateagain", 0);
            editor.commit();
            RATE_DIALOG();
        } else {
            Ads_Interstitial.INSTANCE.displayInterstitial(activity);
            super.onBackPressed();
        }
    }

    /**
     * Flurry is built with the API key on every start before the session opens, and the session
     * ends in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Favorite page launched-google");

    }
    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
    //native advanced ad

    private void populateAppInstallAdView(NativeAd nativeAd, NativeAdView adView) {
        // Each asset view is registered before it is filled so the ads SDK can link clicks to it;
        // setNativeAd comes last, after all views are registered.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        TextView headline = (TextView) adView.getHeadlineView();

        // The headline is always set, so the inflated layout must contain the headline view.
        headline.setText(nativeAd.getHeadline());

        // Any optional asset the ad does not have is hidden: INVISIBLE keeps its space, while a
        // missing icon uses GONE, which collapses it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            if(adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            if(adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            if(adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            if(adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            if(adView.getStarRatingView() != null) {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        // Attaching the ad after every view is set up is what lets the SDK bind it to the views
        // registered above.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Returning true with nothing inflated gives an options menu that has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
