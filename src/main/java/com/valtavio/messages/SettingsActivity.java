/*
 * Shows a settings screen whose list has two rows: a privacy page and an ads consent choice.
 * Tapping the first row opens a web page in a browser, and tapping the second opens a dialog with
 * personalized and non-personalized buttons. Each tap and each consent choice is logged as an
 * event to both Flurry and Firebase Analytics. A consent choice sets the status in the Google
 * consent library, asks it to refresh, and only on success stores two boolean flags in shared
 * preferences. The inner adapter reads fields that onCreate fills (typeface, screen width,
 * preferences, consent objects), so it must not bind rows before onCreate has run.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity holding the settings list; the adapter below is a non-static inner class, so its click
 * listeners reach these fields directly.
 */
public class SettingsActivity extends AppCompatActivity {
    FirebaseAnalytics mFirebaseAnalytics;
    Activity activity;
    /**
     * Screen size in pixels, read once in onCreate; sw later sets the padding of the dialog's
     * consent buttons.
     */
    int sw, sh;
    SharedPreferences sharedPreferences;
    /**
     * One editor is shared by both consent callbacks, and each put in them is followed by a
     * synchronous commit.
     */
    SharedPreferences.Editor editor;
    Typeface typeface;//for setting the font type of text view here it is used for the montserrat font
    ConsentInformation consentInformation;
    /**
     * Passed as-is to every consent refresh request made from the dialog.
     */
    String[] publisherIds;
    /**
     * Row labels in display order; the adapter keeps this same list, not a copy, so changes here
     * show up in it.
     */
    public ArrayList<String>items;
    private RecyclerView recyclerView;
    private SettingsAdapter mAdapter;

    //on create method is used to initialize all the variables that are required in the class
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Kept so the anonymous listeners inside the adapter can start intents and build dialogs
        // on this activity.
        activity=SettingsActivity.this;
        //StrictMode ThreadPolicy is set to permit all operations, including network access on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }
       items=new ArrayList<String>();
        items.add("Privacy Policy");
        items.add("Update Consent Status");
        Log.e("AAAAAAAAAAAA",""+items);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Turned on every time this screen is created, whatever was set before.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        //sharedPreferences is used to store the simple data in the key value format in the persistence storage in local machine
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        // Taken once here and reused by every later consent write.
        editor=sharedPreferences.edit();
        //setting the font by assecting the font file from assest folder asset is declared at the module level to read the apllication resource
        typeface= Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");
        //screenwidth of a device is accessed
       DisplayMetrics displaymetrics = new DisplayMetrics();
        // getMetrics fills displaymetrics in place with the current display size, for example
        // widthPixels 1080 on a 1080-pixel-wide phone.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        sw= displaymetrics.widthPixels;
        //screenhigth of a device is accessed
        sh= displaymetrics.heightPixels;
        // Google consent management api
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        publisherIds = new String[]{"pub-0000000000000000"};
        // To check whether the request location is inside the europian economic area or unknown
        Log.e("AAAAAAAAAAAA","***********"+consentInformation.isRequestLocationInEeaOrUnknown());
    recyclerView = findViewById(R.id.recycler_view);
    // The adapter gets the same two-entry list built above, so it shows exactly two rows.
    mAdapter = new SettingsAdapter(items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Draws a divider line between rows, matching the vertical layout direction.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Binds each label to a row and decides what a tap on that row does, using the row's index.
     */
    public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

        private ArrayList<String>arrlist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView text;

            public MyViewHolder(View view) {
                super(view);
                // Looks up the text view by id in the inflated settings_items row layout.
                text = (TextView) view.findViewById(R.id.textsettings);
            }
        }


        public SettingsAdapter(ArrayList<String> settingsList) {
            this.arrlist = settingsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself;
            // attaching here too would add it twice.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_items, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.text.setText(arrlist.get(position));
            // screenLayout masked with SIZE_MASK gives the screen size class: xlarge gets 34,
            // large gets 26, and normal or small gets 18, all in sp, the unit setTextSize(float)
            // uses by default.
            if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                holder.text.setTypeface(typeface);
                holder.text.setTextSize(34);
            }
            else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE) {
                holder.text.setTypeface(typeface);
                holder.text.setTextSize(26);
            }

            else{
                holder.text.setTypeface(typeface);
                holder.text.setTextSize(18);
            }
            // A new listener is set on every bind, replacing any earlier one on the same recycled
            // view; it captures the position given to this bind.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click action is picked by row index, so the order of the entries added
                    // to items in onCreate must match these branches: index 0 opens the privacy
                    // page, index 1 opens the consent dialog.
                    if(position==0){

                        Uri uri = Uri.parse("https://www.app-maker.example/privacy/");
                        // ACTION_VIEW with an http URI lets the system choose an app, usually a
                        // browser, to open the page.
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(launchBrowser);

                        // The same tap is logged as a plain Flurry event, then as a "Settings"
                        // event with a "clicked" parameter in both Flurry and Firebase.
                        FlurryAgent.logEvent("Privacy Policy Item Clicked");
                        Map<String, String> articleParams = new HashMap<String, String>();
                        articleParams.put("clicked","Privacy_Policy");
                        FlurryAgent.logEvent("Settings", articleParams);

                        Bundle bundle = new Bundle();
                        bundle.putString("clicked", "Privacy_Policy");
                        mFirebaseAnalytics.logEvent("Settings", bundle);
                    }

                    else if(position==1){
                        FlurryAgent.logEvent("Update Consent Item Clicked");
                        Map<String, String> articleParams = new HashMap<String, String>();
                        articleParams.put("clicked","Update_Consent");
                        FlurryAgent.logEvent("Settings", articleParams);

                        Bundle bundle = new Bundle();
                        bundle.putString("clicked", "Update_Consent");
                        mFirebaseAnalytics.logEvent("Settings", bundle);

                        // Inflated without a parent because the dialog supplies its own window as
                        // the container.
                        View dialogview = View.inflate(activity, R.layout.consent_dialog, null);
                        final Dialog dialog = new Dialog(activity);
                        dialog.getWindow();
                        // Must come before setContentView, since Android only accepts window
                        // feature requests before content is added.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogview);
                        // Back press or a touch outside closes the dialog without changing any
                        // stored consent.
                        dialog.setCancelable(true);
                        TextView displayAdsText = (TextView) dialog.findViewById(R.id.displayads_text);
                        displayAdsText.setTextColor(Color.BLACK);
                        // The explanatory text is hidden, so only the two consent buttons stay
                        // visible.
                        displayAdsText.setVisibility(View.GONE);
                        Button learnMoreButton = (Button) dialog.findViewById(R.id.btn_lmore);
                        learnMoreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse("https://www.app-maker.example/privacy/");
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(launchBrowser);
                            }
                        });
                        // Hidden, so its listener cannot fire even though one is attached.
                        learnMoreButton.setVisibility(View.GONE);
                        final Button nonPersonalizedButton = (Button) dialog.findViewById(R.id.btn_np);
                        nonPersonalizedButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The status is set locally first; the refresh result decides only
                                // whether the preference flags are written, so a failed refresh
                                // still leaves this local status set.
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Log.e("AAAAAAAAAAAA", "" + consentInformation.getConsentStatus());
                                // Runs asynchronously; the dialog stays open until one of the two
                                // callbacks cancels it.
                                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                                    @Override
                                    public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
                                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus);

                                        // The non-personalized path stores np=true and
                                        // consent=true; the personalized path below stores
                                        // consent=true and np=false, so np alone tells the two
                                        // choices apart.
                                        editor.putBoolean("googleads_consent_np", true);
                                        editor.commit();
                                        editor.putBoolean("googleads_consent", true);
                                        editor.commit();
                                        // Closes the dialog only after both flags are committed.
                                        dialog.cancel();
                                        Map<String, String> articleParams = new HashMap<String, String>();
                                        articleParams.put("admobadsconsent","Non-Personalised");
                                        FlurryAgent.logEvent("Update Admob Ads Consent", articleParams);

                                        Map<String, String> articleParams2 = new HashMap<String, String>();
                                        articleParams2.put("clicked","Update_Consent_Non-Personalised");
                                        FlurryAgent.logEvent("Settings", articleParams2);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("clicked", "Update_Consent_Non-Personalised");
                                        mFirebaseAnalytics.logEvent("Settings", bundle);
                                    }

                                    @Override
                                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                                        // Uses the application context, so the toast does not
                                        // depend on this activity still being on screen.
                                        Toast.makeText(getApplicationContext(),
                                                "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                        // On failure neither flag is written, so stored
                                        // preferences keep their earlier values.
                                        dialog.cancel();
                                    }
                                });
                            }
                        });
                        final Button personalizedButton = (Button) dialog.findViewById(R.id.btn_p);
                        personalizedButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Mirrors the non-personalized flow with the opposite status and
                                // flag value.
                                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                                Log.e("AAAAAAAAAAAA", "" + consentInformation.getConsentStatus());
                                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                                    @Override
                                    public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
                                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus);
                                        editor.putBoolean("googleads_consent", true);
                                        editor.commit();
                                        editor.putBoolean("googleads_consent_np", false);
                                        editor.commit();
                                        dialog.cancel();

                                        Map<String, String> articleParams = new HashMap<String, String>();
                                        articleParams.put("admobadsconsent","Personalised");
                                        FlurryAgent.logEvent("Update Admob Ads Consent", articleParams);

                                        Map<String, String> articleParams2 = new HashMap<String, String>();
                                        articleParams2.put("clicked","Update_Consent_Personalised");
                                        FlurryAgent.logEvent("Settings", articleParams2);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("clicked", "Update_Consent_Personalised");
                                        mFirebaseAnalytics.logEvent("Settings", bundle);
                                    }

                                    @Override
                                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                                        Toast.makeText(getApplicationContext(),
                                                "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                });
                            }
                        });

                        // Same size classes as the row text, one step smaller: 32 for xlarge, 24
                        // for large, 18 otherwise.
                        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            nonPersonalizedButton.setTypeface(typeface);
                            nonPersonalizedButton.setTextSize(32);
                            personalizedButton.setTypeface(typeface);
                            personalizedButton.setTextSize(32);
                        }
                        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                                Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            nonPersonalizedButton.setTypeface(typeface);
                            nonPersonalizedButton.setTextSize(24);
                            personalizedButton.setTypeface(typeface);
                            personalizedButton.setTextSize(24);
                        }

                        else {
                            nonPersonalizedButton.setTypeface(typeface);
                            nonPersonalizedButton.setTextSize(18);
                            personalizedButton.setTypeface(typeface);
                            personalizedButton.setTextSize(18);
                        }

                        // Padding is 7% of screen width on every side; with sw 1080 that is 75.6,
                        // cast to 75 pixels.
                        personalizedButton.setPadding((int)(sw * 0.07),(int)(sw * 0.07),(int)(sw * 0.07),(int)(sw * 0.07));
                        nonPersonalizedButton.setPadding((int)(sw * 0.07),(int)(sw * 0.07),(int)(sw * 0.07),(int)(sw * 0.07));

                        // Marks the saved choice. When np is true, the non-personalized button
                        // gets the background; when it is false or was never stored (default
                        // false), the personalized button gets it, even if no choice was ever
                        // made.
                        if (sharedPreferences.getBoolean("googleads_consent_np", false) == true){
                            nonPersonalizedButton.setBackgroundResource(R.drawable.bgsettingsconsentads);
                        } else {
                            personalizedButton.setBackgroundResource(R.drawable.bgsettingsconsentads);
                        }

                        // Skips showing the dialog when the activity is already finishing, so no
                        // window is attached to an activity that is going away.
                        if(!activity.isFinishing()){
                            dialog.show();
                        }

                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            Log.e("AAAAAAAAAAAA",""+arrlist.size());
            // Equals the label count, two here, which keeps positions 0 and 1 the only ones the
            // click handler ever sees.
            return arrlist.size();
        }
    }
}
