/*
 * Runs the app's home screen: a grid of category icons, a navigation drawer, and a fragment that
 * swaps a subcategory list in over the grid, with banner and native ads around them. onCreate
 * prepares the two preference files, the databases, the ads and the grid, and a tap on the grid or
 * drawer reaches onNavigationDrawerItemSelected, which installs a PlaceholderFragment whose
 * onCreateView chooses what to show from the static catid. The activity, the fragment and the
 * dialogs share static state (subcat, count, subcatid, isPremium, istop100, DBhelper, the
 * editors), so the fragment relies on onCreate having run first. Locked items go through
 * dialogmethod, which shows a rewarded ad via RewardLockAds, and a background task fetches the
 * base image location into image_url.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, com.amazon.device.ads.AdListener {

	/**
	 * Application context set in onCreate; getAdSize uses it for the adaptive banner size.
	 */
	public static Context mycontext;

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private int backCounter = 0;
	int pcnt;
	/**
	 * Shared flags: startRunnable clears showbool and stopbool when startbool is false, the exit
	 * button sets stopbool, and exitbool is set on back press and blocks the favorites menu item.
	 */
	public static boolean showbool = false;
	public static boolean stopbool = false;
	public static boolean startbool = false;
	public static boolean exitbool = false;
	public static android.os.Handler handler = new Handler();
	/**
	 * Static so PlaceholderFragment can query it; it is only usable after onCreate has created it.
	 */
	static DataBaseHelper DBhelper;
	GifDataBaseHelper gifbasehelper;
	/**
	 * Message ids handed to DBhelper.addtop100 on every onCreate, in this order.
	 */
	static int[] top100msgid = { 215, 219, 224, 251, 255, 261, 265, 1285, 1719,
			1728, 1729, 1733, 1736, 1742, 1745, 2074, 2105, 2107, 2110, 2111,
			2897, 2900, 2901, 2908, 2912, 2957, 2961, 2966, 2971, 2977,
			3560, 3563, 3568, 3578, 3579,4838,4839,4842,4844,4846,4288,4294,
			4299,4302,4314,4402,4405,4406,4419,4424,5049,5054,5062,5072,5084,
			5098,5102,5106,5107,5109,5366,5372,5382,5383,5385,5393,5396,5399,
			7371,7586,7589,7591,7594,7599,7851,7855,7859,7863,7867,21523,21514,
			21525,21527,21942,21943,21946,21947,21953,21954,21955,21956,22137,
			22138,22139,22140,22730,22731,22732,22733};

	private CharSequence mTitle;

	/**
	 * Category ids looked up for the names in cc; the fragment reads index catid - 4, so grid
	 * categories start at index 0 here.
	 */
	static ArrayList<String> categoryid = new ArrayList<String>();
	/**
	 * True only while the premium list is on screen; the list click handler uses it to decide
	 * whether an unopened subcategory needs a rewarded ad, and it is passed on to Second.
	 */
	static Boolean isPremium = false;
	/**
	 * The "MYPREFERENCE" file: it holds firstinstall, the per-subcategory unlock flags keyed
	 * isFirstclick plus the subcategory id, and the Instagram and TikTok popup flags.
	 */
	static SharedPreferences sharedPreferences;
	static Boolean istop100 = false;
	static ArrayList<String> cat = new ArrayList<String>();

	/**
	 * subcat, count and subcatid are parallel lists: the same index describes one subcategory. The
	 * fragment replaces all three together, and the list click reads all of them by the clicked
	 * position.
	 */
	static ArrayList<String> subcat = new ArrayList<String>();
	static ArrayList<String> count = new ArrayList<String>();
	static ArrayList<String> subcatid = new ArrayList<String>();

	/**
	 * Premium subcategory ids copied from newList; these are not unlocked up front. It is appended
	 * to on every onCreate without clearing, and since it is only read with contains, repeated
	 * entries do not change any result.
	 */
	static ArrayList<Integer> newid = new ArrayList<Integer>();
	static int[] premiumid = { 25, 29, 4 };
	/**
	 * Category names copied from catt, indexed the same way as catt and read by catid in the
	 * fragment.
	 */
	static ArrayList<String> cc = new ArrayList<String>();
	static int catid;
	static ListView SubcatList;
	static SharedPreferences.Editor editor;
	public static String isFirstclick = "firstclick";
	static SubListAdapter adapter;
	static GridAdapter adapter2;
	static Integer premium;
	/**
	 * Grid icons. There are 44 icons for 45 names, because there is no icon for "Home": grid
	 * position p shows the category catt[p + 1]. For example, position 0 (newsec) is "Premium
	 * Message" and position 43 is "New Year".
	 */
	static int[] icon = { R.drawable.newsec, R.drawable.gifscat,
			R.drawable.rateunlock, R.drawable.valentinesdaynew,
			R.drawable.lovenew, R.drawable.flirtynew,
			R.drawable.missingyounew,
			R.drawable.thinkingofyounew, R.drawable.engagementnew,
			R.drawable.weddingnew, R.drawable.anniversarynew,
			R.drawable.gooddaynew, R.drawable.poemsnew,
			R.drawable.dailywordsnew, R.drawable.sorrynew,
			R.drawable.breakup, R.drawable.birthdaynew,
			R.drawable.friendshipnew,R.drawable.goodmorningnew,
			R.drawable.goodnightnew, R.drawable.goodeveningnew,
			R.drawable.farewellnew, R.drawable.thankyounew,
			R.drawable.sympathynew, R.drawable.graduationnew,
			R.drawable.getwellsoonnew, R.drawable.goodlucknew,
			R.drawable.congratulationsnew, R.drawable.babynew,
			R.drawable.stpatricksdaynew, R.drawable.easternew,
			R.drawable.mothersdaynew, R.drawable.fathersdaynew,
			R.drawable.julynew, R.drawable.diwalinew,
			R.drawable.halloweennew, R.drawable.veteransdaynew,
			R.drawable.goodfridaynew, R.drawable.prayersnew,
			R.drawable.inspirationalnew, R.drawable.womenday, R.drawable.thanksgiving,
			R.drawable.christmasnew2,
			R.drawable.newyearnew };
	/**
	 * Category names indexed by catid: 0 home, 1 premium, 2 GIFs, 3 top 100, and 4 onwards regular
	 * categories.
	 */
	static String catt[] = { "Home", "Premium Message", "GIFs", "Top 100",
			"Valentine's Day", "Love", "Flirty", "Missing You",
			"Thinking of You", "Engagement", "Wedding", "Anniversary",
			"Good Day", "Poems", "Words", "Sorry",
			"Breakup", "Birthday", "Friendship", "Good Morning",
			"Good Night", "Good Evening", "Farewell", "Thank You",
			"Sympathy", "Graduation", "Get Well Soon", "Good Luck",
			"Congratulations", "Baby", "St. Patrick's Day", "Easter",
			"Mother's Day", "Father's Day", "4th Of July", "Diwali",
			"Halloween", "Veteran's Day", "Good Friday", "Prayers",
			"Inspirational", "Women's Day", "Thanks Giving", "Christmas",
			"New Year" };

	private LayoutInflater inflater1 = null;
	RelativeLayout ads;
	static ImageView imageView, imageview1, imageview2;
	public static Context cont;
	static GridView gv;
	public static Context context;
	static Activity act;
	static SharedPreferences.Editor editor1;
	static SharedPreferences prefs;
	static FirebaseAnalytics mFirebaseAnalytics;
	public static boolean IsInBackground;
	/**
	 * Base location for images. Async first sets the default, then ImageUrlString replaces it with
	 * the server response, or restores the default on failure.
	 */
	public static String image_url = "";
	/**
	 * Raised by ImageUrlString or readStream on failure, and cleared again once the fallback
	 * location has been applied.
	 */
	static boolean error = false;
	/**
	 * When true, the next onResume starts another image-location fetch (unless one is running) and
	 * then clears the flag.
	 */
	public static boolean check_paused = false;

	static Button home;
	static int i = 0;
	/**
	 * Kept static so dialogmethod can refuse to open a second reward dialog while one is already
	 * showing.
	 */
	public static Dialog dialog;
	/**
	 * Native ad loader built in onCreate; Req_Admob(4) loads it.
	 */
	static AdLoader adLoader;
	/**
	 * Rebuilt by each Req_Admob call; the native failure listener and Req_AdmobBanner both load
	 * the banner with this request.
	 */
	static AdRequest adRequest;
	static Activity activity;
	TextView exittxt;
	Button btnn, btny;
	public static int clickcount = 0;
	/**
	 * When showrateus is set, the next onResume clears it and opens Second with the current
	 * istop100 and isPremium flags.
	 */
	public static boolean showrateus, rewarded_top100 = false;
	public static MainActivity myActivity = new MainActivity();
	public static AdView adView;
	/**
	 * Premium subcategory ids that the premium branch leaves locked behind a rewarded ad.
	 */
	Integer[] newList = { 662, 674, 675, 676, 677, 678, 679, 681, 682,
			683, 684, 685, 686, 687, 688, 689 };
	/**
	 * Screen width and height in pixels, measured in onCreate.
	 */
	public static int sw, sh;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;

	/**
	 * Runs ImageUrlString off the main thread. IsInBackground stays true while it runs, so
	 * onCreate and onResume do not start a second fetch, and image_url gets the default value
	 * first so readers have a location during the fetch.
	 */
	private class Async extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			IsInBackground = true;
			image_url = "http://cdn.greetingsapp.example/images/";
			ImageUrlString();
			return null;
		}
	}

	/**
	 * Sends a GET request and takes the whole response body as the new image_url. Any exception
	 * sets error, and the block after the finally then restores the default location, so
	 * IsInBackground always ends up false.
	 */
	void ImageUrlString() {
		InputStream is = null;
		try {
			URL url = new URL(
					"http://www.appmaker.example/AndroidImageDownload1.php");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();

			is = conn.getInputStream();
			// On a read failure readStream returns "error" and sets error, so the assignment below
			// holds "error" only until the fallback block overwrites it.
			String contentAsString = readStream(is);
			image_url = contentAsString;
			IsInBackground = false;
			Log.e("ZZZZ", contentAsString + "      " + image_url);

		} catch (MalformedURLException e) {
			error = true;
			e.printStackTrace();
		} catch (IOException e) {
			error = true;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Fall back to the default image location when the lookup failed
		if (error) {
			Log.e("ZZZZZ", "link error");
			image_url = "http://cdn.greetingsapp.example/images/";
			IsInBackground = false;
			error = false;
		}
	}

	/**
	 * Reads one byte at a time until the end of the stream (-1), then decodes the bytes with the
	 * platform default charset.
	 */
	private String readStream(InputStream is) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int i = is.read();
			while (i != -1) {
				bos.write(i);
				i = is.read();
			}
			return bos.toString();
		} catch (IOException e) {
			// a read that breaks off counts as a failed lookup, so the default location is used
			error = true;
			return "error";
		}
	}

	/**
	 * Setup order matters: the preference files and editors exist before the grid handlers use
	 * them, DBhelper is created before the top-100, category and subcategory queries, and the
	 * native ad listener is in place before Req_Admob(4) loads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mycontext = getApplicationContext();
		context = this;

		// Initializes the mobile ads SDK before any ad is requested; the completion callback does
		// nothing.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		ads = (RelativeLayout) findViewById(R.id.ads);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.app_name));


		// The "bdaymsg" file holds the newsec unlock flag; RewardLockAds is given the same file
		// name so a completed reward can unlock it.
		prefs = getApplicationContext().getSharedPreferences("bdaymsg", Context.MODE_PRIVATE);
		editor1 = prefs.edit();

		activity = MainActivity.this;
		// Preloads a rewarded ad so that dialogmethod can show one right away.
		RewardLockAds.loadRewardedAd(MainActivity.this, MyApplication.AD_UNIT_ID_REWARDS, "bdaymsg");

		// With permitAll, StrictMode does not flag disk or network work done on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Installs a process-wide cookie store, which HttpURLConnection uses for later requests.
		CookieHandler.setDefault(new CookieManager());
		check_paused = false;

		// IsInBackground is static, so a fetch started by an earlier instance of this activity is
		// not repeated.
		if (!IsInBackground) {
			new Async().execute();
		}
		sharedPreferences = getSharedPreferences("MYPREFERENCE",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		if (!sharedPreferences.getBoolean("firstinstall", false)) {
			editor.putBoolean("firstinstall", true);
			editor.commit();
		}

		// isPremium is static and can keep its value from an earlier instance in the same process;
		// when it is true, the newsec flag is written, which unlocks grid position 0.
		if (isPremium) {
			editor1.putBoolean("newsec", true);
			editor1.commit();
		}

		newid.addAll(Arrays.asList(newList));
		MyApplication application = (MyApplication) getApplication();

		exittxt = (TextView) findViewById(R.id.exitmsg);
		btnn = (Button) findViewById(R.id.nobtn);
		btny = (Button) findViewById(R.id.yesbtn);
		// The exit confirmation sets the stop flags, resets the shared counter and finishes the
		// activity.
		btny.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.stopbool = true;
				MainActivity.startbool = false;
				i = 0;
				MainActivity.stopRunnable();
				MainActivity.this.finish();
				exitbool = false;

			}
		});

		btnn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.valtavio.messages", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest sha = MessageDigest.getInstance("SHA");
				sha.update(signature.toByteArray());
				String md = new String(Base64.encode(sha.digest(), Base64.DEFAULT));

			}
		} catch (PackageManager.NameNotFoundException e) {

			Log.e("name not found", e.toString());

		} catch (NoSuchAlgorithmException e) {

			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {

			Log.e("exception", e.toString());
		}

		// The drawer fragment comes from the layout and is wired to the drawer layout and the ads
		// container.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = Html.fromHtml("<font color='#ffffff'>Messages & Wishes</font>");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sw = metrics.widthPixels;
		sh = metrics.heightPixels;

		// cc is static and add(i, x) inserts, so each onCreate pushes earlier copies to the end;
		// indexes 0 to 44 therefore always hold catt in order. For example, on a second launch the
		// old 45 names move to indexes 45 to 89.
		for (int i = 0; i < catt.length; i++) {
			cc.add(i, catt[i]);
		}

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), ads);
		// Database creation failures are swallowed here, so the queries below run against whatever
		// database exists.
		DBhelper = new DataBaseHelper(this);
		try {
			DBhelper.createDataBase();
		} catch (Exception e) {
		}
		gifbasehelper = new GifDataBaseHelper(getApplicationContext());
		try {
			gifbasehelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The top-100 ids are written on every start, and only the result is logged.
		boolean added = DBhelper.addtop100(top100msgid);
		Log.e("isadded", added + "");
		cat = DBhelper.getCategory();
		categoryid = DBhelper.getCategoryid(cc);
		cont = getApplicationContext();
		adapter2 = new GridAdapter(cont, icon);
		gv = (GridView) findViewById(R.id.gridView1);
		gv.setAdapter(adapter2);

		act = this;
		// Grid position 0 is the premium section and is gated by the newsec flag; other positions
		// are forwarded as position + 1, so the section number equals the catt index. The first
		// tap on position 1 shows the Instagram popup instead, and position 2 shows the TikTok
		// popup while first_run_tiktok is true.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {

				gv.setVisibility(View.VISIBLE);

				if (position == 0) {

					if (!prefs.getBoolean("newsec", false)) {
						dialogmethod(MainActivity.this, "false", 1);

					} else {
						onNavigationDrawerItemSelected(position + 1, "grid");
					}

				} else {
					Boolean instaDialogFirstTime = MainActivity.sharedPreferences.getBoolean("first_run_insta", false);
					Boolean tiktokDialogFirst = MainActivity.sharedPreferences.getBoolean("first_run_tiktok", false);
					if (!instaDialogFirstTime && position == 1) {
						showInstaPopup(context, true);
					} else if (tiktokDialogFirst && position == 2) {
						showInstaPopup(context, false);
					} else {
						onNavigationDrawerItemSelected(position + 1, "grid");
					}
				}
			}

		});
		// Banner sized to the screen width; it is attached to the layout only if a network is
		// connected while onCreate runs.
		adView = new AdView(this);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
		if (isNetworkAvailable(cont)) {
			layout.addView(adView);
		}
		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		// A loaded native ad replaces the placeholder's contents and hides the banner row; a
		// failed one falls back to loading the banner.
		AdLoader.Builder builder1 = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
		builder1.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd nativeAd) {
				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
				populateAppInstallAdView(nativeAd, adView);
				frameLayout.setVisibility(View.VISIBLE);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
				layout.setVisibility(View.GONE);
			}
		});
		AdLoader adLoader = builder1.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError e) {
				Log.e("&&&&&&nat  " + e, "failed");
				// adRequest is non-null here because Req_Admob(4) builds it before the native load
				// starts.
				adView.loadAd(adRequest);
			}
		}).build();
		// Stores the loader in the static field that Req_Admob reads.
		this.adLoader = adLoader;

		Req_Admob(4);

		// The banner row is shown only after the banner loads or opens, and is hidden when it
		// fails.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.e("&&&&Ban", "Failed");
				layout.setVisibility(View.INVISIBLE);
				super.onAdFailedToLoad(loadAdError);
			}

			@Override
			public void onAdOpened() {
				layout.setVisibility(View.VISIBLE);
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				layout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
	}

	// Fills the native ad layout with the loaded ad's assets
	private void populateAppInstallAdView(NativeAd nativeAd, NativeAdView adView) {
		// Binds the asset views from ad_app_install. A missing icon is hidden with GONE, while
		// other missing assets use INVISIBLE so they keep their space. setNativeAd runs last,
		// after every view has been filled.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

		// Some assets are guaranteed to be in every NativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else if (adView.getBodyView() != null) {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else if (adView.getCallToActionView() != null) {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else if (adView.getIconView() != null) {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else if (adView.getPriceView() != null) {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else if (adView.getStarRatingView() != null) {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAd);
	}

	/**
	 * The main menu is inflated only while the drawer is closed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.main, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Opens the reward dialog unless one is already showing. val picks the reward: "true" goes
	 * through showadmethod, "false" calls the same "justforyou" reward on "bdaymsg", and any other
	 * value unlocks the key isFirstclick plus subcatid.get(pos) in "MYPREFERENCE". For example, a
	 * list tap with val "subcat" at position 2 unlocks the key "firstclick" plus subcatid.get(2).
	 * pos is read only in that last case.
	 */
	public static void dialogmethod(Context context, String val, final int pos) {

		{

			if (dialog != null) {
				if (dialog.isShowing()) {
					return;
				}
			}

			View dialogContent = View.inflate(context,
					R.layout.watchad_dialog, null);
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(dialogContent);
			Button reward = (Button) dialogContent.findViewById(R.id.reward);
			ImageView cancel = (ImageView) dialogContent
					.findViewById(R.id.cancel);

			reward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (val.equals("true")) {
						showadmethod();
						dialog.dismiss();
					} else if (val.equals("false")) {
						RewardLockAds.showRewardedAd(act, "justforyou", MyApplication.AD_UNIT_ID_REWARDS,
								"bdaymsg", "");
						dialog.dismiss();
					} else {
						RewardLockAds.showRewardedAd(act, "subcat", MyApplication.AD_UNIT_ID_REWARDS,
								"MYPREFERENCE", isFirstclick + subcatid.get(pos));
						dialog.dismiss();
					}
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
				//If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					int permissionCheck = grantResults[0];
				}
				return;
			}
		}
	}

	/**
	 * True only when there is an active network and it reports itself connected; with no active
	 * network the result is false.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE));
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

	/**
	 * Starts a Flurry session on each start; onStop ends it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.onStartSession(this);
		FlurryAgent.logEvent("App launched launched-google");
	}

	@Override
	protected void onStop() {

		FlurryAgent.onEndSession(this);
		super.onStop();

	}

	/**
	 * Rebuilds the grid and list adapters from the current shared lists. SubcatList is the list
	 * view from the fragment's most recent onCreateView. It also restarts the interstitial
	 * runnable, may refetch the image location, and opens Second when showrateus is set.
	 */
	@Override
	public void onResume() {

		if (adView != null) {
			adView.resume();
		}
		adapter2 = new GridAdapter(cont, icon);

		gv.setAdapter(adapter2);

		adapter = new SubListAdapter(cont, subcat, count,subcatid);

		SubcatList.setAdapter(adapter);
		DBhelper.close();

		Ads_Interstitial.INSTANCE.startRunnable();

		Log.e("RESUME", "RESUME");
		if (check_paused) {
			if (!IsInBackground) {
				new Async().execute();
			}
			check_paused = false;
		}
		if (showrateus) {
			showrateus = false;
			Intent ii = new Intent(MainActivity.this, Second.class);
			Bundle bb = new Bundle();
			bb.putString("subcatid", "");
			bb.putString("categroy", "");
			bb.putString("subcatname", "");
			bb.putBoolean("istop100", istop100);
			bb.putBoolean("isPremium", isPremium);
			ii.putExtras(bb);
			startActivity(ii);
		}

		gv.setAdapter(new GridAdapter(cont, icon));

		// IronSource.onResume is paired with IronSource.onPause in onPause.
		IronSource.onResume(this);

		super.onResume();
	}

	/**
	 * Clears showbool and stopbool only when startbool is false.
	 */
	public static void startRunnable() {
		if (!startbool) {
			showbool = false;
			stopbool = false;
		}

	}

	public static void stopRunnable() {
	}

	/**
	 * Shows the "justforyou" rewarded ad against the "bdaymsg" preferences, using the activity
	 * stored in act.
	 */
	public static void showadmethod() {

		RewardLockAds.showRewardedAd(act, "justforyou",
				MyApplication.AD_UNIT_ID_REWARDS, "bdaymsg", "");
	}

	@Override
	public void onPause() {

		if (adView != null) {
			adView.pause();
		}
		IronSource.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}

	/**
	 * Loads the banner with the shared adRequest, so it must come after Req_Admob has built one.
	 */
	static void Req_AdmobBanner() {
		adView.loadAd(adRequest);
	}

	/**
	 * count 1 loads the banner and count 4 loads the native ad; any other value only builds a
	 * fresh request.
	 */
	static void Req_Admob(int count) {
		adRequest = new AdRequest.Builder().build();
		if (count == 1) {
			Req_AdmobBanner();
		} else if (count == 4) {
			adLoader.loadAd(adRequest);
		}
	}

	/**
	 * Position 1 (premium) is gated by the newsec flag; every other position replaces the
	 * container fragment directly. commitAllowingStateLoss lets the swap go through even after the
	 * activity state has been saved, without throwing. For example, an unlocked grid tap at
	 * position 0 arrives here as 1 and builds the fragment with catid 1.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position, String name) {
		FragmentManager fragmentManager;

		if( position!=1){
			fragmentManager = getSupportFragmentManager();

			fragmentManager
					.beginTransaction()
					.replace(R.id.container, PlaceholderFragment.newInstance(position, cont, name))
					.commitAllowingStateLoss();
		}
		else{

			if ( !prefs.getBoolean("newsec", false)) {
				dialogmethod(MainActivity.this, "true", 1);
			} else {
				fragmentManager = getSupportFragmentManager();

				fragmentManager
						.beginTransaction()
						.replace(R.id.container, PlaceholderFragment.newInstance(position, cont, name))
						.commitAllowingStateLoss();
			}
		}
	}

	public void onSectionAttached(int number) {
	}

	/**
	 * Replaces the action bar title with a custom view showing the R.string.title text.
	 */
	public void restoreActionBar() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.actionbar_layout, null);
		TextView actionBarTitleView = (TextView) customView.findViewById(R.id.action_bar_title);
		actionBarTitleView.setText(getResources().getString(R.string.title));
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
	}

	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";
		private static Context ctx;
		private static String categoryName;

		/*
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber,
				Context ctx, String catname) {
			// catid, ctx and categoryName are static, so only the most recent newInstance call is
			// visible to onCreateView; the section number is also kept in the arguments for
			// onAttach.
			catid = sectionNumber;
			PlaceholderFragment.ctx = ctx;
			categoryName=catname;
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();

			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		/**
		 * Branches on catid: 0 shows the grid, 1 lists premium subcategories, 2 opens the GIF
		 * screen, 3 opens Second in top-100 mode, and anything else lists the subcategories of
		 * category categoryid.get(catid - 4).
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);

			SubcatList = (ListView) rootView.findViewById(R.id.SubcatList);

			home = (Button) rootView.findViewById(R.id.home);
			home.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gv.setVisibility(View.VISIBLE);
					home.setVisibility(View.INVISIBLE);
					SubcatList.setVisibility(View.INVISIBLE);
				}
			});

			if (catid == 0) {

				isPremium = false;
				gv.setVisibility(View.VISIBLE);
				home.setVisibility(View.INVISIBLE);
				SubcatList.setVisibility(View.INVISIBLE);

			}

			else if (catid == 1) {
				istop100 = false;
				isPremium = true;
				premium = 1;
				subcat = DBhelper.getPremiumMessage();
				count = DBhelper.getPremiumCount();
				subcatid = DBhelper.getPremiumId();

				HashMap<String, String> premmap = new HashMap<String, String>();
				premmap.put("category", "Just_For_You");
				Log.e("value", "onCreateView: " + premmap);
				FlurryAgent.logEvent("Main_Category", premmap);

				Bundle bundle_premium = new Bundle();
				bundle_premium.putString("category", "Just_For_You");
				mFirebaseAnalytics.logEvent("Main_Category", bundle_premium);

				// Premium subcategories not in newid are unlocked up front; those in newid stay
				// locked until a reward or an earlier click unlocks them.
				for (int i = 0; i < subcatid.size(); i++) {
					if (!newid.contains(Integer.parseInt(subcatid.get(i)))) {
						editor.putBoolean(isFirstclick + subcatid.get(i), true);
						editor.commit();
					}

				}

				FlurryAgent.logEvent("Premium Message Clicked");
				Log.e("Checking", "subcat " + subcat);
				Log.e("Checking", "count " + count);
				Log.e("Checking", "subcatid " + subcatid);

				adapter = new SubListAdapter(cont, subcat, count, subcatid);

				SubcatList.setAdapter(adapter);
				gv.setVisibility(View.INVISIBLE);
				home.setVisibility(View.VISIBLE);
				SubcatList.setVisibility(View.VISIBLE);
			}

			else if (catid == 2) {
				gv.setVisibility(View.VISIBLE);
				home.setVisibility(View.INVISIBLE);
				SubcatList.setVisibility(View.INVISIBLE);
				FlurryAgent.logEvent("Gifs Clicked");
				Log.e("subcat", "" + subcat);

				HashMap<String, String> providerMap = new HashMap<String, String>();
				providerMap.put("category", "Love_Gifs");
				Log.e("value", "onCreateView: " + providerMap);
				FlurryAgent.logEvent("Main_Category", providerMap);

				Bundle bundle = new Bundle();
				bundle.putString("category", "Love_Gifs");
				mFirebaseAnalytics.logEvent("Main_Category", bundle);
				
				Intent i = new Intent(getActivity(), GifSubCategoryActivity.class);
				startActivity(i);

			}

			else if (catid == 3) {
				gv.setVisibility(View.VISIBLE);
				home.setVisibility(View.INVISIBLE);
				SubcatList.setVisibility(View.INVISIBLE);
				Log.e("aa", "tracker - top 100");

				HashMap<String, String> top100map = new HashMap<String, String>();
				top100map.put("category", "Top_100");
				Log.e("value", "onCreateView: " + top100map);
				FlurryAgent.logEvent("Main_Category", top100map);
				
				Bundle bundle_top100 = new Bundle();
				bundle_top100.putString("category", "Top_100");
				mFirebaseAnalytics.logEvent("Main_Category", bundle_top100);

				Intent i = new Intent(getActivity(), Second.class);
				istop100 = true;
				isPremium = false;
				Bundle b = new Bundle();
				b.putString("subcatid", "");
				b.putString("categroy", "");
				b.putString("subcatname", "");
				b.putBoolean("istop100", istop100);
				b.putBoolean("isPremium", isPremium);
				i.putExtras(b);
				startActivity(i);
			}

			else {
				istop100 = false;
				isPremium = false;
				premium = 0;
				// catid is shifted to index categoryid and restored by adding 4 below, so
				// cc.get(catid) names the category again. For example, catid 4 reads
				// categoryid.get(0) and then logs "Valentine's Day".
				catid = catid - 4;
				/* starting SubCategory */
				subcat = DBhelper.getSubCategory(
						Integer.parseInt(categoryid.get(catid)), premium);
				count = DBhelper.getMessagesCount(
						Integer.parseInt(categoryid.get(catid)), premium);
				subcatid = DBhelper.getSubCategoryId(
						Integer.parseInt(categoryid.get(catid)), premium);
				// Every regular subcategory is marked as unlocked, so the list click never shows
				// the reward dialog for these.
				for (int i = 0; i < subcatid.size(); i++) {
					editor.putBoolean(isFirstclick + subcatid.get(i), true);
					editor.commit();
				}

				adapter = new SubListAdapter(cont, subcat, count, subcatid);

				SubcatList.setAdapter(adapter);
				gv.setVisibility(View.INVISIBLE);
				home.setVisibility(View.VISIBLE);
				SubcatList.setVisibility(View.VISIBLE);
				catid += 4;
				Log.i("premium++++++", isPremium + "");

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("category", cc.get(catid));
				FlurryAgent.logEvent("Main_Category", map);
				
				Bundle bundle = new Bundle();
				bundle.putString("category", cc.get(catid));
				mFirebaseAnalytics.logEvent("Main_Category", bundle);

				Log.e("Checking", cc.get(catid));
			}
			
			gv.getVisibility();

			// Each tap first shows an interstitial. A locked premium entry opens the reward
			// dialog; otherwise Second opens with the subcategory id, the category name under the
			// key "categroy", the name and the mode flags, and the entry is marked as unlocked.
			SubcatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, final int position, long a)
						{

							Ads_Interstitial.INSTANCE.displayInterstitial(activity);
							HashMap<String, String> subcateghashmap = new HashMap<String, String>();
							try {
								subcateghashmap.put("subcategory",subcat.get(position));
							}
							catch(IndexOutOfBoundsException e)
							{
								Log.e("subcat error",e.toString());
								Log.e("subcat error",subcat.size()+","+subcat);
							}

							Log.e("value", "onItemClick: " + subcateghashmap);
							FlurryAgent.logEvent("SubCategory",subcateghashmap);

							// Locked premium subcategories need a rewarded ad first
							if (isPremium && !sharedPreferences.getBoolean(isFirstclick + subcatid.get(position), false)) {
								dialogmethod(getContext(), "subcat", position);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("subcategory",
										subcat.get(position));
								mFirebaseAnalytics.logEvent("SubCategory", bundle);

								Log.e("Checking", subcat.get(position));
								Intent i = new Intent(getActivity(),
										Second.class);

								Bundle b = new Bundle();
								b.putString("subcatid",
										subcatid.get(position));
								b.putString("categroy", cc.get(catid));
								b.putString("subcatname",
										subcat.get(position));
								b.putBoolean("istop100", istop100);
								b.putBoolean("isPremium", isPremium);
								editor.putBoolean(isFirstclick
										+ subcatid.get(position), true);
								editor.commit();
								i.putExtras(b);
								startActivity(i);
							}
						}
					});
			return rootView;
		}

		/**
		 * Reads the section number from the arguments, so the fragment must have been created
		 * through newInstance.
		 */
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

			((MainActivity) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}
	}

	/**
	 * Favorites opens only while exitbool is false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.favmenu) {
			if(exitbool==false) {
				startActivity(new Intent(MainActivity.this, FavoriteActivity.class));

			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Converts the pixel width to density-independent units for the adaptive banner; for example,
	 * 1080 px at density 2.625 gives an ad width of 411.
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
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				mycontext, adWidth);
	}

	/**
	 * The first back press closes an open drawer; otherwise exitbool is set before the default
	 * back handling runs.
	 */
	@Override
	public void onBackPressed() {

		if (mNavigationDrawerFragment.isDrawerOpen()) {

			mNavigationDrawerFragment.closethedrawer();

		} else {
			exitbool = true;
			super.onBackPressed();

		}

	}

	/**
	 * Builds the profile link from the username saved in "MYPREFERENCE". The follow button opens
	 * the app-scheme link when some activity resolves it and the web page otherwise. On the TikTok
	 * path first_run_tiktok is written true and then false, and the later apply wins, so it ends
	 * false and run_tiktok ends true.
	 */
	static void showInstaPopup(Context context, Boolean isInsta) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.insta_popup);
		String username = "";
		String link = "";
		String webLink = "";
		TextView textView;
		String firstTime = "";
		SharedPreferences sp = context.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ImageView cross_btn = (ImageView) dialog.findViewById(R.id.close_btn);
		Button btn = (Button) dialog.findViewById(R.id.follow_btn);
		textView = dialog.findViewById(R.id.popup_text);

		if (isInsta) {
			username = sp.getString("saved_insta", "");
			textView.setText(context.getString(R.string.instapopuptext));
			link = "instagram://user?username=" + username;
			webLink = "https://www.instagram.com/" + username;
			firstTime = "first_run_insta";
		} else {
			username = sp.getString("saved_tiktok", "");
			link = "tiktok://user/" + username;
			webLink = "https://www.tiktok.com/" + username;
			textView.setText(context.getString(R.string.tiktokpopuptext));
			firstTime = "first_run_tiktok";
		}

		btn.setText(context.getString(R.string.instapopupbtn));


		String finalLink = link;
		String finalWebLink = webLink;
		String finalFirstTime = firstTime;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ed.putBoolean(finalFirstTime, true).apply();

				if (!isInsta) {

					ed.putBoolean(("first_run_tiktok"), false).apply();
					ed.putBoolean(("run_tiktok"), true).apply();
				}

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalLink));

				PackageManager packageManager = context.getPackageManager();
				if (intent.resolveActivity(packageManager) != null) {
					// An installed app can open the profile link
					context.startActivity(intent);
				} else {
					// No app handles the profile link, so open the profile page in the browser

					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalWebLink));
					context.startActivity(intent);
				}
			}
		});

		cross_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The window is resized to full width and given a transparent background after the dialog
		// is shown.
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}


	/**
	 * Amazon ad callbacks required by the implemented listener interface; all of them do nothing.
	 */
	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties) {

	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError adError) {

	}

	@Override
	public void onAdExpanded(Ad ad) {

	}

	@Override
	public void onAdCollapsed(Ad ad) {

	}

	@Override
	public void onAdDismissed(Ad ad) {

	}

}
