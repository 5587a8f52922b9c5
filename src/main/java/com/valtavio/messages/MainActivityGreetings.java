/*
 * Shows a grid of fourteen greeting thumbnails and, on a tap, opens DemoActivity with the matching
 * template image, the message passed in by the caller, and layout hints looked up for that
 * template. onCreate builds both alignment maps keyed by template resource ID and attaches the
 * inner grid adapter. It then sets up an adaptive banner whose ad request depends on stored or
 * fetched consent state. The banner and the IronSource and Flurry sessions follow the activity
 * lifecycle, and back navigation may show an interstitial first.
 */
package com.valtavio.messages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.util.HashMap;
import java.util.Map;

public class MainActivityGreetings extends AppCompatActivity {

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	GridView gridView;
	GridAdapter gridAdapter;
	AdRequest adRequest ;
	DisplayMetrics displayMetrics;
	String category;
	/**
	 * Thumbnails shown in the grid. Index i pairs with template temp[i], and clicks index temp by
	 * grid position, so both arrays need the same length and order.
	 */
	Integer[] img={R.drawable.thumb1,
			R.drawable.thumb2,
			R.drawable.thumb3,
			R.drawable.thumb4,

			R.drawable.thumb5,
			R.drawable.thumb6,
			R.drawable.thumb7,
			R.drawable.thumb8,

			R.drawable.thumb9,
			R.drawable.thumb10,
			R.drawable.thumb11,
			R.drawable.thumb12,

			R.drawable.thumb13,
			R.drawable.thumb14
	};
	Integer[] temp={R.drawable.temp1,
			R.drawable.temp2,
			R.drawable.temp3,
			R.drawable.temp4,

			R.drawable.temp5,
			R.drawable.temp6,
			R.drawable.temp7,
			R.drawable.temp8,

			R.drawable.temp9,
			R.drawable.temp10,
			R.drawable.temp11,
			R.drawable.temp12,

			R.drawable.temp13,
			R.drawable.temp14
	};

	ConsentInformation consentInformation;
	/**
	 * Maps a template resource ID to a text position ("bottom", "top" or "center") and an image
	 * position. onCreate fills both maps for all fourteen templates.
	 */
	Map<Integer,String>textalign=new HashMap<Integer,String>();
	Map<Integer,String>imgalign=new HashMap<Integer,String>();
	String msg;
	AdView adView;
	public static boolean display_AD=false;
	public static Handler handler = new Handler();
	/**
	 * Screen size in pixels, written in onCreate from the default display.
	 */
	public static int height,width;
	public static boolean showbool =false,stopbool=false,startbool=false,exitbool=false;
	TextView selectcat;
	public static boolean gridclicked;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.greeting_main);
		Ads_Interstitial.INSTANCE.displayInterstitial(this);
		sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		//action Bar declaration
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height=displayMetrics.heightPixels;
		width=displayMetrics.widthPixels;
        selectcat=findViewById(R.id.selectcat);
        selectcat.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Regular.ttf"));


		textalign.put(temp[0],"bottom");
		textalign.put(temp[1],"bottom");
		textalign.put(temp[2],"bottom");
		textalign.put(temp[3],"top");
		textalign.put(temp[4],"bottom");
		textalign.put(temp[5],"top");
		textalign.put(temp[6],"bottom");
		textalign.put(temp[7],"bottom");

		textalign.put(temp[8],"bottom");
		textalign.put(temp[9],"top");
		textalign.put(temp[10],"bottom");
		textalign.put(temp[11],"center");
		textalign.put(temp[12],"top");
		textalign.put(temp[13],"top");




		imgalign.put(temp[0],"center");
		imgalign.put(temp[1],"center");
		imgalign.put(temp[2],"center");
		imgalign.put(temp[3],"rightbottom");
		imgalign.put(temp[4],"center");
		imgalign.put(temp[5],"leftbottom");
		imgalign.put(temp[6],"center");
		imgalign.put(temp[7],"center");

		imgalign.put(temp[8],"center");
		imgalign.put(temp[9],"leftbottom");
		imgalign.put(temp[10],"center");
		// Templates 11 to 13 get the text "null" rather than a Java null, so DemoActivity receives
		// a string extra for every position.
		imgalign.put(temp[11],"null");
		imgalign.put(temp[12],"null");
		imgalign.put(temp[13],"null");





		// The launching intent must carry extras. With none, getExtras returns null and reading
		// "msg" throws.
		Bundle bundle=getIntent().getExtras();
		msg=bundle.getString("msg");
		// This is the inner GridAdapter below, which shadows the package-level class of the same
		// name.
		gridAdapter=new GridAdapter(getApplicationContext(),img);
		gridView=(GridView)findViewById(R.id.categorygrid);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// When DemoActivity has set change_bg, the tap replaces the open DemoActivity. The
				// old one is finished and a new one is started, then this screen closes and the
				// flag is cleared, so the next tap takes the plain path.
				if(DemoActivity.change_bg==true){
					gridclicked=true;
					DemoActivity.resultactivity.finish();
					Intent intent=new Intent(MainActivityGreetings.this,DemoActivity.class);
					// Positions 11 to 13 send images "no" and 0 to 10 send "yes"; only positions 1
					// and 2 ask for white text. Example: tapping position 12 sends "no", "black",
					// "top" and "null".
					if(position>10){
						intent.putExtra("images","no");
					}else{
						intent.putExtra("images","yes");
					}
					if(position==1 || position==2){
						intent.putExtra("txtcolor","white");
					}else{
						intent.putExtra("txtcolor","black");
					}

					// Scanning the entries for the key temp[position] yields the same value as a
					// direct get, and leaves the extra unset if the key is absent.
					for (Map.Entry<Integer, String> entry : textalign.entrySet())
					{
						if(entry.getKey().equals(temp[position]))
							intent.putExtra("textalign",entry.getValue());
					}
					for (Map.Entry<Integer, String> entry : imgalign.entrySet())
					{
						if(entry.getKey().equals(temp[position]))
							intent.putExtra("imgalign",entry.getValue());
					}

					intent.putExtra("msg",msg);
					intent.putExtra("selectedimage",temp[position]);
					startActivity(intent);
					finish();
					DemoActivity.change_bg=false;
				}else{
					Intent intent=new Intent(MainActivityGreetings.this,DemoActivity.class);
					if(position>10){
						intent.putExtra("images","no");
					}else{
						intent.putExtra("images","yes");
					}
					if(position==1 || position==2){
						intent.putExtra("txtcolor","white");
					}else{
						intent.putExtra("txtcolor","black");
					}
					for (Map.Entry<Integer, String> entry : textalign.entrySet())
					{
						if(entry.getKey().equals(temp[position]))
						intent.putExtra("textalign",entry.getValue());
					}
					for (Map.Entry<Integer, String> entry : imgalign.entrySet())
					{
						if(entry.getKey().equals(temp[position]))
							intent.putExtra("imgalign",entry.getValue());
					}
					intent.putExtra("selectedimage",temp[position]);
					intent.putExtra("msg",msg);
					startActivity(intent);
				}
			}
		});



		adView = new AdView(this);
		//ANCHORED_ADAPTIVE_BANNER
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
		// The banner view is attached only if a connection exists at creation, yet its container
		// is made visible either way. The listeners below hide the container again if loading
		// fails.
		if(isNetworkAvailable())
			layout.addView(adView);
		layout.setVisibility(View.VISIBLE);

		// Argument 1 makes Req_Admob load the banner as soon as the ad request is built, which may
		// happen later inside a consent callback.
		EUCONSENT_DEMO1(1);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				layout.setVisibility(View.INVISIBLE);
			}


			@Override
			public void onAdOpened() {
				super.onAdOpened();
				layout.setVisibility(View.VISIBLE);
			}

		});

		// Replaces the listener set just above, so it hides and shows the banner's container too.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				layout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				layout.setVisibility(View.VISIBLE);
			}

		});

		FlurryAgent.logEvent("Personalized Greetings viewed");
		FlurryAgent.logEvent("Personalized greetings viewed");
	}
	/**
	 * Anchored adaptive banner sizes take a width in dp, so the pixel width is divided by density:
	 * 1080 px at density 2.625 gives 411 dp.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
	}
	/**
	 * Sizes each thumbnail's height by screen size class: 30% of MainActivity.sh on xlarge, 25% on
	 * large and 35% otherwise. For an sh of 1920 on a normal screen that is 672 px. getItem always
	 * returns null, and the click listener works from positions only.
	 */
	public class GridAdapter extends BaseAdapter{

		Context context;
		ImageView categoryimg;
		Integer[] img;

		public GridAdapter(Context context,Integer[] img){
			this.context=context;
			this.img=img;
		}

		@Override
		public int getCount() {
			return img.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.categorygriditem, parent, false);

			}

			// The image view is looked up on every bind because no holder is kept, and a recycled
			// view gets its image and height reset each time.
			categoryimg=(ImageView)convertView.findViewById(R.id.categoryimg);
			categoryimg.setImageResource(img[position]);

			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				categoryimg.getLayoutParams().height = (int) (MainActivity.sh*0.3);

			}
			else
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				categoryimg.getLayoutParams().height = (int) (MainActivity.sh*0.25);
			}
			else {
				categoryimg.getLayoutParams().height = (int) (MainActivity.sh*0.35);
			}


			return convertView;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The action bar's up arrow acts as back, so it goes through onBackPressed and its
		// interstitial; the item still reaches super afterwards.
		if (id == android.R.id.home) {
			onBackPressed();

		}
		return super.onOptionsItemSelected(item);
    }

	/**
	 * Decides whether ads may be personalised, then calls Req_Admob(val) once on every path. A
	 * stored consent flag, or a location known to be outside the EEA, skips the lookup. Otherwise
	 * consent info is fetched, and an UNKNOWN status in the EEA or a failed fetch is saved as
	 * non-personalised.
	 */
	public void EUCONSENT_DEMO1(final int val) {

		consentInformation = ConsentInformation.getInstance(getApplicationContext());
		String[] publisherIds = {"PUBLISHER_ID"};

		if (sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false)) {
			Req_Admob(val);
		} else {
			if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
				Req_Admob(val);
			} else {
				consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
						// User's consent status successfully updated.
						Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));

						if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
							if (consentInformation.isRequestLocationInEeaOrUnknown()) {

								editor.putBoolean("googleads_consent_np", true); // Storing boolean - true/false
								editor.commit(); // commit changes
								consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

								Req_Admob(val);

							} else {
								Req_Admob(val);
							}
						} else {
							Req_Admob(val);
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
						// User's consent status failed to update: saved as non-personalised, as
						// an UNKNOWN one is.
						editor.putBoolean("googleads_consent_np", true);
						editor.commit();
						Req_Admob(val);
					}
				});
			}
		}

	}

	/**
	 * Needs adRequest to be built by Req_Admob first. Req_Admob calls this only after it sets that
	 * field.
	 */
	void Req_AdmobBanner() {
		adView.loadAd(adRequest);

	}

	/**
	 * Builds the shared adRequest, adding npa=1 when the non-personalised flag is stored. Only i
	 * == 1 also loads the banner; any other value leaves the request ready for a later load.
	 */
	void Req_Admob(int i)
	{
		/*GDPR*/
		if (sharedPreferences.getBoolean("googleads_consent_np", false)) {

			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			Log.e("AAAAAAAA", "ADS********************NON_P");

			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();

		}
		else
		{

			adRequest = new AdRequest.Builder().build();

			Log.e("AAAAAAAA", "ADS********************_P");
		}
		if (i == 1) {
			Req_AdmobBanner();
		}
	}
	/////////Connectivity Manager
	private boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; otherwise the network must also report itself
		// connected.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnected()) {
			// Network is present and connected
			isAvailable = true;
		}
		return isAvailable;
	}

	@Override
	public void onResume() {
		// The banner and IronSource are resumed here before super, and paused in onPause before
		// super, so the two methods mirror each other.
		if (adView != null) {
			adView.resume();
		}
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

	@Override

	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
    @Override
	protected void onStart() {
		super.onStart();
		// A Flurry session is opened on each start with the key set in MyApplication.onCreate, and
		// it is closed in onStop.
		new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		// The interstitial is shown only when one has been loaded. exitbool then records the exit
		// in a static flag before the activity finishes.
		if(Ads_Interstitial.INSTANCE.getInterstitial() != null){
			Ads_Interstitial.INSTANCE.displayInterstitial(this);
		}
		exitbool=true;
		super.onBackPressed();
	}
}
