/*
 * Runs the splash/home screen: three cross-promotion slots filled at random from parallel app
 * arrays, a start button leading to MainActivity, rate and settings buttons, and an
 * exit-confirmation panel. onCreate binds the views, shuffles the app index list, then starts the
 * ad-consent check, which may show a blocking agree dialog and writes its flags to the
 * "MYPREFERENCE" preferences. The shuffled moreapps list is shared state: MoreAppsView fills slot
 * i from moreapps.get(i), and onClick maps a tapped slot back through the same index. Flurry
 * sessions follow onStart/onStop, and onResume reshows the exit panel when MainActivity.exitbool
 * is set.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SplashActivitycopy extends Activity implements OnClickListener {

	TextView titletxt, exittext, moreappstxt;
	Button startbtn, yesbtn, nobtn, rateusbtn;
	ImageButton settingsbtn;
	LinearLayout exitlayout, linearLayout1, linearLayout2, linearLayout3;
	Typeface typeface, typeface2;
	/**
	 * Slot i of these three arrays holds the views bound from img[i], textappname[i] and
	 * textdesc[i].
	 */
	ImageView imageView[] = new ImageView[3];
	TextView textView[] = new TextView[3], textView2[] = new TextView[3];
	int screenWidth, screenHeight;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * A permutation of 0..appname.length-1; only its first three entries are shown, and onClick
	 * reads the same three.
	 */
	ArrayList<Integer> moreapps;
	/**
	 * Kept in a field so EUCONSENT_DEMO can see whether a consent dialog is already on screen and
	 * not stack a second one.
	 */
	Dialog dialogD;

	int img[] = { R.id.img1, R.id.img2, R.id.img3 };
	int textappname[] = { R.id.text1, R.id.text2, R.id.text3 };
	int textdesc[] = { R.id.textdesc1, R.id.textdesc2, R.id.textdesc3 };
	/**
	 * icons, appname, desc and applink are parallel arrays indexed by the same app number (ten
	 * entries each). They must keep the same length and order, since moreapps is sized from
	 * appname.length and its values index all four.
	 */
	int icons[] = { R.drawable.tarot, R.drawable.lovepoems,
			R.drawable.occasion, R.drawable.lifequotes,
			R.drawable.wordsearchallinone, R.drawable.friendshipmessages,
			R.drawable.poemicon, R.drawable.guesstheword,
			R.drawable.breakupmessages, R.drawable.colorbynumber_a };

	String appname[] = { "Tarot Card Reading", "Romantic Love Poems",
			"Occasion Greetings", "Inspirational Life Quotes",
			"Word Puzzle Game", "Friendship Messages", "Poem Generator",
			"Guess The Word Game", "Breakup Messages",
			"3d Pixel Coloring by Number" };

	String desc[] = {
			"Know more about your love and future by reading the Love Tarot Cards",
			"Sharing a love poem is the best way to express your love from the bottom of your heart.",
			"Wish your loved ones with celebratory messages on different occasions to make their day lovelier.",
			"Get amazing inspirational quotes to share with your friends, family and loved ones.",
			"Play classical word search puzzle games with your friends & family.",
			"Get Daily Friendship messages,quotes & share them with your friends.",
			"Generate & Share beautiful name poems of your name, of a friend's name or your family.",
			"Are you a genius? Try guessing the word with the help of a picture and you will get the answer to the first question.",
			"Are you heart broken & sad? These messages will give you life and make you feel better.",
			"Make your own beautiful artwork. An anti-stress coloring therapy for you!" };

	/**
	 * Opened with ACTION_VIEW when the slot that currently shows the matching app is tapped.
	 */
	String applink[] = {
			"https://play.google.com/store/apps/details?id=com.internetdesignzone.tarocards&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DTarot_Card_Reading_Icon%26utm_campaign%3DTarot_Card_Reading_Icon",
			"https://play.google.com/store/apps/details?id=com.waf.lovepoems&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DLove_Poems_Icon%26utm_campaign%3DLove_Poems_Icon",
			"https://play.google.com/store/apps/details?id=com.waf.occasiongreetings&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DCelebrations_Occasion_Greetings_Icon%26utm_campaign%3DCelebrations_Occasion_Greetings_Icon",
			"https://play.google.com/store/apps/details?id=com.waf.lifesquotes&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DLife_Quotes_Icon%26utm_campaign%3DLife_Quotes_Icon",
			"https://play.google.com/store/apps/details?id=com.tz.wordsearch.all&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DWord_Search_AllinOne_Icon%26utm_campaign%3DWord_Search_AllinOne_Icon",
			"https://play.google.com/store/apps/details?id=com.internetdesignzone.friendshipmessage&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DFriendship_Messages_Icon%26utm_campaign%3DFriendship_Messages_Icon",
			"https://play.google.com/store/apps/details?id=com.waf.namepoem&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DName_Poem_Icon%26utm_campaign%3DName_Poem_Icon",
			"https://play.google.com/store/apps/details?id=com.tz.guesstheword&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DGuess_The_Word_Icon%26utm_campaign%3DGuess_The_Word_Icon",
			"https://play.google.com/store/apps/details?id=com.waf.breakupmessages&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DBreakup_Messages_Icon%26utm_campaign%3DBreakup_Messages_Icon",
			"https://play.google.com/store/apps/details?id=com.idz.pixel.art.coloring.numbers&referrer=utm_source%3DMessages_Status_Poems%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DArt_Coloring_Numbers_Icon%26utm_campaign%3DArt_Coloring_Numbers_Icon" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/montserrat_bold.ttf");
		typeface2 = Typeface.createFromAsset(getAssets(),
				"fonts/montserrat_regular.ttf");

		MyApplication application = (MyApplication) getApplication();

		// Must run before MoreAppsView at the call below, which writes into these arrays and would
		// hit null entries otherwise.
		for (int i = 0; i < 3; i++) {
			imageView[i] = ((ImageView) findViewById(img[i]));
			textView[i] = ((TextView) findViewById(textappname[i]));
			textView2[i] = ((TextView) findViewById(textdesc[i]));
			imageView[i].setOnClickListener(this);

		}

		moreapps = new ArrayList<Integer>();
		for (int i = 0; i < appname.length; i++) {
			moreapps.add(i);
		}
		MoreAppsView();

		startbtn = ((Button) findViewById(R.id.startbtn));
		startbtn.setOnClickListener(this);
		startbtn.setTypeface(typeface2);

		titletxt = ((TextView) findViewById(R.id.title));
		titletxt.setTypeface(typeface);

		exittext = (TextView) findViewById(R.id.exitmsg);
		exittext.setTypeface(typeface2);
		moreappstxt = (TextView) findViewById(R.id.moreappstxt);
		moreappstxt.setTypeface(typeface2);

		yesbtn = ((Button) findViewById(R.id.yesbtn));
		yesbtn.setOnClickListener(this);
		yesbtn.setTypeface(typeface2);

		nobtn = ((Button) findViewById(R.id.nobtn));
		nobtn.setOnClickListener(this);
		nobtn.setTypeface(typeface2);

		rateusbtn = ((Button) findViewById(R.id.ratebtn));
		rateusbtn.setOnClickListener(this);
		rateusbtn.setTypeface(typeface2);

		exitlayout = (LinearLayout) findViewById(R.id.exitlayout);
		// Hidden at start; only onBackPressed and the exitbool branch of onResume make it visible.
		exitlayout.setVisibility(View.INVISIBLE);

		linearLayout1 = (LinearLayout) findViewById(R.id.moreapp1);
		linearLayout2 = (LinearLayout) findViewById(R.id.moreapp2);
		linearLayout3 = (LinearLayout) findViewById(R.id.moreapp3);

		linearLayout1.setOnClickListener(this);
		linearLayout2.setOnClickListener(this);
		linearLayout3.setOnClickListener(this);

		// screenWidth is used later by EUCONSENT_DEMO to size the agree button, so it is set
		// before the consent check starts.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		sharedPreferences = getSharedPreferences("MYPREFERENCE",
				MODE_PRIVATE);
		// This single editor is shared by the consent callback and the dialog's agree button;
		// every write is followed by commit.
		editor = sharedPreferences.edit();

		settingsbtn = (ImageButton) findViewById(R.id.settingsbtn);
		settingsbtn.setOnClickListener(this);

		// consentInformation and publisherIds must be set here because EUCONSENT_DEMO1, called
		// next, reads both.
		consentInformation = ConsentInformation.getInstance(getApplicationContext());
		publisherIds = new String[] { "pub-0000000000000000" };
		inEeaOrUnknown=consentInformation.isRequestLocationInEeaOrUnknown();
		Log.e("AAAAAAAAAAAA","***********"+inEeaOrUnknown);
		EUCONSENT_DEMO1();
	}

	// Google AdMob consent
	ConsentInformation consentInformation;
	/**
	 * Set in onCreate and refreshed in the consent callback; within this class it is only logged.
	 */
	boolean inEeaOrUnknown;
	String[] publisherIds;

	/**
	 * Asks the consent SDK for an update and acts in its callback. For an EEA-or-unknown location
	 * it shows the settings button and, when status is UNKNOWN or the local "googleads_consent"
	 * flag is still false, opens the agree dialog. Outside that region with UNKNOWN status it
	 * hides settings. Called from onCreate and again from onResume on the exit path.
	 */
	public void EUCONSENT_DEMO1() {

		consentInformation.requestConsentInfoUpdate(publisherIds,
				new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						// User's consent status successfully updated.
						Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus
								+ "\n"+ sharedPreferences.getBoolean("googleads_consent_np", false));


						// UNKNOWN status: the local agree flag is reset to false so that the later
						// known-status branch also asks again until the user taps agree.
						if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
							if (consentInformation.isRequestLocationInEeaOrUnknown()) {
								editor.putBoolean("googleads_consent", false);editor.commit();
								EUCONSENT_DEMO();
								inEeaOrUnknown=consentInformation.isRequestLocationInEeaOrUnknown();
								Log.e("AAAAAAAAAAAA","***********"+inEeaOrUnknown);
								settingsbtn.setVisibility(View.VISIBLE);

							} else {
								// Non-EEA users get no settings button; the non-personalized flag
								// is cleared here.
								settingsbtn.setVisibility(View.GONE);
								editor.putBoolean("googleads_consent_np", false);editor.commit();
							}

						}
						else
						{
							// Known status outside the EEA-or-unknown region takes no action, so
							// settings visibility stays as set at the end of EUCONSENT_DEMO1.
							if (consentInformation.isRequestLocationInEeaOrUnknown())
							{
								if((consentStatus.equals(ConsentStatus.PERSONALIZED))||(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)))
							{
								inEeaOrUnknown=consentInformation.isRequestLocationInEeaOrUnknown();
								Log.e("AAAAAAAAAAAA","***********"+inEeaOrUnknown);
								settingsbtn.setVisibility(View.VISIBLE);
							// Example: the SDK reports NON_PERSONALIZED but "googleads_consent"
							// was never set true by the agree button on this install, so the
							// dialog is shown again.
							if(sharedPreferences.getBoolean("googleads_consent",false)==false)
							{
								editor.putBoolean("googleads_consent", false);editor.commit();
								EUCONSENT_DEMO();}
							}}
						}
					}
					// On failure nothing changes, so the only visibility change comes from the
					// stored flag check below.
					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
						// User's consent status failed to update.
					}
				});

		// Runs straight after the request is issued, before the callback, so a user who already
		// agreed sees the settings button at once.
		if(sharedPreferences.getBoolean("googleads_consent",false)==true)
		{
			settingsbtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds and shows the non-cancelable consent dialog whose text and button sizes depend on the
	 * screen-size bucket.
	 */
	public void EUCONSENT_DEMO() {
		// Returns early while a previous dialog is still showing, e.g. when onResume re-runs the
		// consent check.
		if(dialogD!=null)
		if(dialogD.isShowing())
			return;
			

		View promptsView = View.inflate(SplashActivitycopy.this,
				R.layout.consent_iagree, null);

		dialogD = new Dialog(SplashActivitycopy.this);
		dialogD.getWindow();
		dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogD.setContentView(promptsView);
		// Back and outside taps cannot dismiss it; the agree button is the only way out.
		dialogD.setCancelable(false);

		TextView displayads_text = (TextView) dialogD
				.findViewById(R.id.displayads_text);
		displayads_text.setTextColor(Color.BLACK);
		displayads_text.setText("This app shows non-personalized ads from Google AdMob where no data is collected. To change to personalized ads, go to this app's settings.");

		Button agreeButton = (Button) dialogD.findViewById(R.id.btn_agree);
		agreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting both flags true makes the next consent check skip the dialog through the
				// "googleads_consent" test in the known-status branch.
				editor.putBoolean("googleads_consent", true);editor.commit();
				editor.putBoolean("googleads_consent_np", true);editor.commit();
				consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
				Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentInformation.getConsentStatus());

				dialogD.cancel();
			}

		});

		TextView displayads_text2 = (TextView) dialogD
				.findViewById(R.id.displayads_text2);
		displayads_text2.setTextColor(Color.BLACK);
		// The second text line acts as a link and opens the privacy page in a browser.
		displayads_text2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri address = Uri.parse("https://www.app-studio.example/privacy/");
				Intent browser = new Intent(Intent.ACTION_VIEW, address);
				startActivity(browser);
			}
		});

		// The agree button's height is a fraction of screen width per size bucket: 0.11 for
		// extra-large, 0.13 for large, 0.15 otherwise. Example: a normal-size screen 1080 px wide
		// gives (int)(0.15 * 1080) = 162 px.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// Extra-large screens
			displayads_text.setTypeface(typeface);
			displayads_text.setTextSize(32);

			displayads_text2.setTypeface(typeface);
			displayads_text2.setTextSize(28);

			agreeButton.setTypeface(typeface);
			agreeButton.setTextSize(36);
			ViewGroup.LayoutParams layoutParams = agreeButton.getLayoutParams();
			// The layout params object is changed in place before the dialog is shown, so it is
			// never reassigned to the button.
			layoutParams.height = (int) (0.11 * screenWidth);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Large screens
			displayads_text.setTypeface(typeface);
			displayads_text.setTextSize(28);

			displayads_text2.setTypeface(typeface);
			displayads_text2.setTextSize(24);

			agreeButton.setTypeface(typeface);
			agreeButton.setTextSize(30);
			ViewGroup.LayoutParams layoutParams = agreeButton.getLayoutParams();
			layoutParams.height = (int) (0.13 * screenWidth);
		} else {
			displayads_text.setTypeface(typeface);
			displayads_text.setTextSize(18);

			displayads_text2.setTypeface(typeface);
			displayads_text2.setTextSize(16);

			agreeButton.setTypeface(typeface);
			agreeButton.setTextSize(22);
			ViewGroup.LayoutParams layoutParams = agreeButton.getLayoutParams();
			layoutParams.height = (int) (0.15 * screenWidth);

		}

		// The consent callback can arrive after the user chose to exit; showing a dialog on a
		// finishing activity is skipped.
		if (!this.isFinishing()) {
			dialogD.show();
		}
	}

	/**
	 * Shuffles the whole index list and shows its first three entries; since the indices are
	 * distinct, the three slots always show different apps. It needs the slot views bound in
	 * onCreate, and it reshuffles on each call.
	 */
	public void MoreAppsView() {
		Collections.shuffle(moreapps);

		for (int i = 0; i < 3; i++) {
			imageView[i].setImageResource(icons[moreapps.get(i)]);
			textView[i].setText(appname[moreapps.get(i)]);
			textView[i].setTypeface(typeface2);
			textView2[i].setText(desc[moreapps.get(i)]);
			textView2[i].setTypeface(typeface2);
		}

		System.gc();

	}

	/**
	 * Dispatches on the clicked view's id; a view whose id has no case does nothing.
	 */
	@Override
	public void onClick(View v) {
		System.gc();

		switch (v.getId()) {
		// Cancels exiting: hides the exit panel and brings back the start button and title.
		case R.id.nobtn:
			MainActivity.exitbool = false;
			exitlayout.setVisibility(View.INVISIBLE);
			startbtn.setVisibility(View.VISIBLE);
			titletxt.setVisibility(View.VISIBLE);
			break;
		// Confirms exiting: clears the flag and closes this activity.
		case R.id.yesbtn:
			MainActivity.exitbool = false;
			finish();
			System.gc();
			break;
		case R.id.startbtn:
			System.gc();
			startActivity(new Intent(SplashActivitycopy.this, MainActivity.class));
			break;
		case R.id.settingsbtn:
			startActivity(new Intent(SplashActivitycopy.this,
					SettingsActivity.class));
			break;

		case R.id.ratebtn:
			FlurryAgent.logEvent("Rate the App Clicked");
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.valtavio.messages");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc();
			break;

		// Slot clicks use moreapps.get(slot), the same index MoreAppsView displayed, so the logged
		// name and the opened link match the shown icon. Each slot logs a generic event and one
		// that carries the app name.
		case R.id.moreapp1:
			FlurryAgent.logEvent("MoreApps Clicked");
			Map<String, String> paramsa = new HashMap<String, String>();
			paramsa.put("moreapps", appname[moreapps.get(0)]);
			FlurryAgent.logEvent("MoreApps Icon Clicked", paramsa);
			Uri linkk = Uri.parse(applink[moreapps.get(0)]);
			startActivity(new Intent(Intent.ACTION_VIEW, linkk));
			System.gc();
			break;

		case R.id.moreapp2:
			FlurryAgent.logEvent("MoreApps Clicked");
			Map<String, String> paramsa1 = new HashMap<String, String>();
			paramsa1.put("moreapps", appname[moreapps.get(1)]);
			FlurryAgent.logEvent("MoreApps Icon Clicked", paramsa1);
			Uri app1 = Uri.parse(applink[moreapps.get(1)]);
			startActivity(new Intent(Intent.ACTION_VIEW, app1));
			System.gc();
			break;

		case R.id.moreapp3:
			FlurryAgent.logEvent("MoreApps Clicked");
			Map<String, String> paramsa2 = new HashMap<String, String>();
			paramsa2.put("moreapps", appname[moreapps.get(2)]);
			FlurryAgent.logEvent("MoreApps Icon Clicked", paramsa2);
			Uri app2 = Uri.parse(applink[moreapps.get(2)]);
			startActivity(new Intent(Intent.ACTION_VIEW, app2));
			System.gc();
			break;
		}

	}

	/**
	 * super is not called, so back never closes the activity directly; it shows the exit panel,
	 * and only the yes button finishes.
	 */
	@Override
	public void onBackPressed() {
		exitlayout.setVisibility(View.VISIBLE);
		startbtn.setVisibility(View.INVISIBLE);
		titletxt.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onResume() {
		// exitbool is set outside this class to ask for the exit panel on return. It is cleared
		// after use so the panel, a new shuffle and the exit interstitial appear once per request.
		if (MainActivity.exitbool) {
			MoreAppsView();
			exitlayout.setVisibility(View.VISIBLE);
			startbtn.setVisibility(View.INVISIBLE);
			titletxt.setVisibility(View.INVISIBLE);
			Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
			MainActivity.exitbool = false;
			// Consent is checked again on this path; the dialog guard in EUCONSENT_DEMO prevents
			// duplicates.
			EUCONSENT_DEMO1();

		}
		// IronSource is told about every resume, not only the exit path.
		IronSource.onResume(this);

		super.onResume();

	}

	@Override
	protected void onStart() {
		// The agent is built with the application's key before the session starts; onStop ends the
		// session.
		new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.onStartSession(SplashActivitycopy.this);

		super.onStart();

	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(SplashActivitycopy.this);
		super.onStop();
	}

	/**
	 * Reads the "removeads" flag from the preferences file named after the package, not from
	 * "MYPREFERENCE". It returns false when the flag was never written, and it needs only a
	 * Context.
	 */
	public static boolean loadData(Context c) {

		SharedPreferences mPrefs = c
				.getSharedPreferences(c.getPackageName(), 0);
		boolean ischeck = mPrefs.getBoolean("removeads", false);
		Log.d("loaddata %d", "" + ischeck);
		return ischeck;
	}
}
