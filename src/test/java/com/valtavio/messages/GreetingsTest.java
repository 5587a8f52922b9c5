/*
 * Tests the greeting-card path reached from a Love message. Its greeting button opens
 * MainActivityGreetings, a grid of 14 templates, and choosing one opens DemoActivity with the
 * message drawn on that template. Changing the background goes back through the grid, and both old
 * screens finish. Further tests check that leaving the templates sets
 * MainActivityGreetings.exitbool and that the home screen's exit interstitial runs, and that app
 * start asks for an app-open ad, seen through the AppOpenManager log.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Greeting cards, the interstitials around them, and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {
    /**
     * Position of the Love tile in the main grid.
     */
    private static final int LOVE_TILE = 4;

    @Before
    public void setUp() {
        resetAppStatics();
    }

    /** A Love message's greeting button, unlocked by eight taps, opens the template grid. */
    private static MainActivityGreetings openTemplates() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        // The loop taps nine times: the button opens the templates only on the ninth tap, after
        // the eight unlock taps.
        for (int tap = 0; tap < 9; tap++) {
            row(second.listView, 0).findViewById(R.id.greeting).performClick();
        }
        return next(second, MainActivityGreetings.class).get();
    }

    private static DemoActivity choose(MainActivityGreetings templates, int position) {
        GridView grid = templates.findViewById(R.id.categorygrid);
        // Guards the positions used below (0, 1 and 11) against a smaller grid.
        assertEquals(14, grid.getAdapter().getCount());
        clickItem(grid, position);
        return next(templates, DemoActivity.class).get();
    }

    @Test
    public void aChosenTemplateShowsTheMessageOnIt() {
        MainActivityGreetings templates = openTemplates();
        DemoActivity card = choose(templates, 1);
        // Position 1 gives drawable temp2 and position 11 gives temp12, passed as the
        // selectedimage extra, so the drawable number is the position plus one.
        assertEquals(R.drawable.temp2, card.getIntent().getIntExtra("selectedimage", 0));
        assertNotNull(((ImageView) card.findViewById(R.id.demo_image)).getDrawable());
        TextView message = card.findViewById(R.id.demo_message);
        assertTrue(message.getText().toString().startsWith("Love is a good reason"));
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        // Template 1 draws white text at the bottom, while template 11 below uses black text
        // centred vertically; masking compares only the vertical part of the gravity.
        assertEquals(Gravity.BOTTOM, message.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void changingTheBackgroundReplacesTheCard() {
        DemoActivity card = choose(openTemplates(), 0);
        card.findViewById(R.id.demo_changebg).performClick();
        // change_bg is static. The change button sets it, and choosing the replacement clears it
        // and finishes both the old card and the grid, leaving only the new card.
        assertTrue(DemoActivity.change_bg);
        MainActivityGreetings again = next(card, MainActivityGreetings.class).get();
        DemoActivity replaced = choose(again, 11);
        assertTrue(card.isFinishing());
        assertTrue(again.isFinishing());
        assertFalse(DemoActivity.change_bg);
        TextView message = replaced.findViewById(R.id.demo_message);
        assertEquals(Color.BLACK, message.getCurrentTextColor());
        assertEquals(Gravity.CENTER_VERTICAL, message.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(R.drawable.temp12, replaced.getIntent().getIntExtra("selectedimage", 0));
    }

    @Test
    public void leavingTheTemplatesAndReturningHomeRunTheInterstitials() {
        ActivityController<SplashActivitycopy> home = org.robolectric.Robolectric.buildActivity(SplashActivitycopy.class).setup();
        MainActivityGreetings templates = openTemplates();
        templates.onBackPressed();
        assertTrue(templates.isFinishing());
        assertTrue(MainActivityGreetings.exitbool);

        // Setting MainActivity.exitbool asks the home screen to run its exit interstitial when it
        // resumes; afterwards the flag is cleared and getExitInterstitial returns null.
        MainActivity.exitbool = true;
        home.pause().resume();
        idle();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.exitlayout).getVisibility());
        assertFalse(MainActivity.exitbool);
        assertNull(Ads_Interstitial.INSTANCE.getExitInterstitial());
    }

    @Test
    public void startingTheAppAsksForAnAppOpenAd() {
        // Android creates the manifest's providers before the first activity; Robolectric waits
        // until one is used, so the startup provider that starts ProcessLifecycleOwner is made here
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "com.valtavio.messages.androidx-startup");
        // Clears earlier logs so the match can only come from this start; the failed-load log is
        // enough to show that an app-open ad was requested.
        ShadowLog.clear();
        startHome();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.equals("onAdFailedToLoad: No fill.")));
    }
}
