/*
 * Covers the launcher's home screen, SplashActivitycopy: the start, rate and "more apps" buttons,
 * the back-button exit panel, and the one-time ad-consent dialog. The consent choice is stored as
 * two booleans in MYPREFERENCE and mirrored in ConsentInformation's status. The settings screen,
 * reached only after consent is given, can open the privacy page or change the choice. Each test
 * builds the screens it needs through the TestSupport helpers after resetting app statics.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's home screen, its consent dialog and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Store page for this app's own package; the rate button must open exactly this link.
     */
    private static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.valtavio.messages";

    @Before
    public void setUp() {
        resetAppStatics();
    }

    @Test
    public void startsLikeAndroidAndShowsTheHomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The Robolectric application must be the manifest's MyApplication, whose static
        // appOpenManager is already set up by the time any activity starts.
        assertTrue(app instanceof MyApplication);
        assertNotNull(MyApplication.appOpenManager);
        // Built from the package's launch intent, as a launcher would, so SplashActivitycopy has
        // to be the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivitycopy home = Robolectric.buildActivity(SplashActivitycopy.class, launch).setup().get();
        idle();

        assertEquals("Status, Messages & Poems", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.startbtn).getVisibility());
        // The three "more apps" cards must show three different names; a set of size 3 proves
        // there are no duplicates, whichever apps were picked.
        Set<String> apps = new HashSet<>();
        for (int card : new int[]{R.id.text1, R.id.text2, R.id.text3}) {
            apps.add(((TextView) home.findViewById(card)).getText().toString());
        }
        assertEquals(3, apps.size());
        assertNotNull(((ImageView) home.findViewById(R.id.img3)).getDrawable());
        assertFalse(((TextView) home.findViewById(R.id.textdesc2)).getText().toString().isEmpty());

        home.findViewById(R.id.startbtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndEachCardOpenTheirPlayLinks() {
        SplashActivitycopy home = startHome();
        home.findViewById(R.id.ratebtn).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(PLAY_LINK, rate.getDataString());

        int[] cards = {R.id.moreapp1, R.id.moreapp2, R.id.moreapp3};
        int[] names = {R.id.text1, R.id.text2, R.id.text3};
        for (int i = 0; i < 3; i++) {
            home.findViewById(cards[i]).performClick();
            String shown = ((TextView) home.findViewById(names[i])).getText().toString();
            // The cards may show the apps in any order, so each shown name is looked up in
            // appname, and the link at the same index of applink is expected.
            int app = java.util.Arrays.asList(home.appname).indexOf(shown);
            assertEquals(home.applink[app], shadowOf(home).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void backShowsTheExitPanelNoHidesItYesLeaves() {
        SplashActivitycopy home = startHome();
        // Back opens the exit panel instead of leaving. No hides it and brings back the start
        // button, and Yes finishes the activity.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.exitlayout).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.startbtn).getVisibility());
        home.findViewById(R.id.nobtn).performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.exitlayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.startbtn).getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.yesbtn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void consentAgreedOnceIsStoredAndNotAskedAgain() {
        SplashActivitycopy home = startHome();
        // On first start the consent dialog shows. Agree stores both flags and sets the consent
        // status to NON_PERSONALIZED.
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();
        SharedPreferences prefs = home.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("googleads_consent", false));
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(home).getConsentStatus());
        assertFalse(consent.isShowing());

        // A second start reads the stored flags: no dialog appears and the settings button is
        // visible.
        ShadowDialog.reset();
        SplashActivitycopy again = startHome();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, again.findViewById(R.id.settingsbtn).getVisibility());
    }

    @Test
    public void settingsOpensThePrivacyPageAndStoresANonPersonalisedChoice() {
        SettingsActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        assertEquals("Privacy Policy", rowText(rows, 0).getText().toString());
        assertEquals("Update Consent Status", rowText(rows, 1).getText().toString());

        rowText(rows, 0).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.app-maker.example/privacy/", privacy.getDataString());

        // The Update Consent Status row reopens the consent dialog; its non-personalised button
        // sets both flags and closes the dialog.
        rowText(rows, 1).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.btn_np).performClick();
        idle();
        SharedPreferences prefs = settings.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("googleads_consent", false));
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsPersonalisedChoiceClearsTheNonPersonalisedFlag() {
        SettingsActivity settings = openSettings();
        SharedPreferences prefs = settings.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        // The np flag is set first so the assert below shows that the personalised choice clears
        // it, not merely that it was never set.
        prefs.edit().putBoolean("googleads_consent_np", true).commit();
        rowText(settings.findViewById(R.id.recycler_view), 1).performClick();
        latestDialog().findViewById(R.id.btn_p).performClick();
        idle();
        assertTrue(prefs.getBoolean("googleads_consent", false));
        // The default is true, so a removed key fails the assert as well as a stored true.
        assertFalse(prefs.getBoolean("googleads_consent_np", true));
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(settings).getConsentStatus());
    }

    private static SettingsActivity openSettings() {
        SplashActivitycopy home = startHome();
        // Consent has to be agreed first, because the settings button is shown only after that.
        latestDialog().findViewById(R.id.btn_agree).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.settingsbtn).getVisibility());
        home.findViewById(R.id.settingsbtn).performClick();
        return next(home, SettingsActivity.class).get();
    }

    private static TextView rowText(RecyclerView rows, int position) {
        // Each settings row's view is itself the TextView, so the view from card is cast directly.
        return (TextView) card(rows, position);
    }
}
