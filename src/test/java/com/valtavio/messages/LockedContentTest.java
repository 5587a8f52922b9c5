/*
 * Drives the app from the category grid to each place a rewarded ad unlocks, and checks both the
 * locked and the unlocked path. Lock counters, unlock flags and the watch-ad dialog live in
 * statics, so every test starts with resetAppStatics() and then startGrid().
 * RewardedAd.fillNextLoad() before a load decides whether an ad is there to watch. idle() lets the
 * posted reward callbacks run before the asserts. row() builds a list row from the adapter so its
 * lock icon or greeting button can be read or clicked.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Content that a rewarded ad unlocks: Top 100 rows, "Just for you", premium pages, greeting cards. */
@RunWith(RobolectricTestRunner.class)
public class LockedContentTest {
    /**
     * Positions in MainActivity.gv in the order the grid lays out its categories; if that order
     * changes, these tests open the wrong section.
     */
    private static final int JUST_FOR_YOU_TILE = 0, TOP100_TILE = 2, LOVE_TILE = 4;

    @Before
    public void setUp() {
        resetAppStatics();
    }

    private static Second openTop100(MainActivity main) {
        clickItem(MainActivity.gv, TOP100_TILE);
        return next(main, Second.class).get();
    }

    /**
     * Reads the lock icon of a freshly built row, so it shows the adapter's current state, not a
     * view built before a click.
     */
    private static boolean locked(Second second, int position) {
        return row(second.listView, position).findViewById(R.id.myImage_lock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void top100LocksEveryFourthRow() {
        Second second = openTop100(startGrid());
        assertEquals("Top 100 messages", ((TextView) second.findViewById(R.id.heading)).getText().toString());
        assertEquals(15, second.listView.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            // Worked: (i + 1) % 4 == 0 for i = 3, 7 and 11, so exactly those three of the 15 rows
            // show the lock.
            assertEquals("row " + i, (i + 1) % 4 == 0, locked(second, i));
        }
    }

    @Test
    public void lockedRowWithNoAdAsksToRetryAndRequestsAnAd() {
        Second second = openTop100(startGrid());
        // Kept so the test can check by identity that tapping a lock with no ad loaded builds a
        // new AdRequest.
        AdRequest before = RewardLockAds.adRequest;
        row(second.listView, 3).findViewById(R.id.myImage_lock).performClick();
        assertEquals(second.getString(R.string.retry), ShadowToast.getTextOfLatestToast());
        assertNotSame(before, RewardLockAds.adRequest);
        // With no fill asked for, the retried load gives no ad, so row 3 must still be locked
        // after the queued work runs.
        idle();
        assertTrue(locked(second, 3));
    }

    @Test
    public void watchedAdUnlocksThatRowOnly() {
        // Asked for before the grid opens, so the rewarded ad that the app loads on the way to Top
        // 100 finds a fill.
        RewardedAd.fillNextLoad();
        Second second = openTop100(startGrid());
        assertNotNull("the app's rewarded ad did not load", RewardLockAds.rewardedAd);
        row(second.listView, 7).findViewById(R.id.myImage_lock).performClick();
        idle();
        // Showing the ad uses it up. Only the tapped row 7 unlocks; rows 3 and 11 stay locked.
        assertNull(RewardLockAds.rewardedAd);
        assertFalse(locked(second, 7));
        assertTrue(locked(second, 3));
        assertTrue(locked(second, 11));
    }

    @Test
    public void justForYouOpensOnlyAfterAWatchedAd() {
        MainActivity main = startGrid();
        clickItem(MainActivity.gv, JUST_FOR_YOU_TILE);
        // The first tap shows the watch-ad dialog. Pressing reward with no ad loaded only gives
        // the tryagain toast.
        Dialog watch = MainActivity.dialog;
        assertTrue(watch.isShowing());
        watch.findViewById(R.id.reward).performClick();
        assertEquals(main.getString(R.string.tryagain), ShadowToast.getTextOfLatestToast());
        // A second tap must show the dialog again rather than open the section.
        clickItem(MainActivity.gv, JUST_FOR_YOU_TILE);
        assertTrue("the section opened without a reward", MainActivity.dialog.isShowing());
        MainActivity.dialog.dismiss();

        watchAdFrom(main, JUST_FOR_YOU_TILE);
        // After a watched ad, the test expects "newsec" set in "bdaymsg"; the next tap then opens
        // the section's three subcategories with no dialog.
        assertTrue(main.getSharedPreferences("bdaymsg", 0).getBoolean("newsec", false));
        clickItem(MainActivity.gv, JUST_FOR_YOU_TILE);
        assertFalse(MainActivity.dialog.isShowing());
        assertEquals("Just For You Birthday", ((TextView) row(MainActivity.SubcatList, 0).findViewById(R.id.stxt1)).getText().toString());
        assertEquals(3, MainActivity.SubcatList.getAdapter().getCount());
    }

    /** Loads an ad, taps the tile or row that shows the watch-ad dialog and watches the ad. */
    private static void watchAdFrom(MainActivity main, int tile) {
        // The load must have finished, which idle() ensures, before reward is pressed, or the
        // button finds no ad, as in the tryagain case above.
        RewardedAd.fillNextLoad();
        RewardLockAds.loadRewardedAd(main, MyApplication.AD_UNIT_ID_REWARDS, "bdaymsg");
        idle();
        // -1 skips the grid tap, for a caller that has already shown the dialog itself, as the
        // premium subcategory test does from a row.
        if (tile >= 0) {
            clickItem(MainActivity.gv, tile);
        }
        MainActivity.dialog.findViewById(R.id.reward).performClick();
        idle();
    }

    @Test
    public void premiumSubcategoryOpensOnlyAfterAWatchedAd() {
        MainActivity main = startGrid();
        // The Just for you section must be unlocked first so its subcategory list can be reached.
        watchAdFrom(main, JUST_FOR_YOU_TILE);
        clickItem(MainActivity.gv, JUST_FOR_YOU_TILE);

        // Row 2 is free and starts Second at once; row 0 is premium, so it starts nothing and
        // shows the dialog instead.
        clickItem(MainActivity.SubcatList, 2);
        assertEquals("an unlocked premium page opens", Second.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickItem(MainActivity.SubcatList, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(MainActivity.dialog.isShowing());
        MainActivity.dialog.dismiss();

        clickItem(MainActivity.SubcatList, 0);
        watchAdFrom(main, -1);
        // The unlock is kept per subcategory: isFirstclick + "662" becomes true while isFirstclick
        // + "674" stays false, so one ad opens one page.
        assertTrue(MainActivity.sharedPreferences.getBoolean(MainActivity.isFirstclick + "662", false));
        assertFalse(MainActivity.sharedPreferences.getBoolean(MainActivity.isFirstclick + "674", false));
        clickItem(MainActivity.SubcatList, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Row 0 now opens with subcatid "662", which ties that row to the flag checked above.
        assertEquals("662", opened.getStringExtra("subcatid"));
    }

    private static View loveGreeting(Second second) {
        return row(second.listView, 0).findViewById(R.id.greeting);
    }

    /** The activity has started the greeting template grid for the message. */
    private static void assertOpensGreetings(android.app.Activity from, String message) {
        Intent greetings = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivityGreetings.class.getName(), greetings.getComponent().getClassName());
        assertEquals(message, greetings.getStringExtra("msg"));
    }

    @Test
    public void greetingOpensAfterTheEighthTapWithNoAd() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        assertEquals(View.VISIBLE, loveGreeting(second).getVisibility());
        // Worked: with no fill, taps 1 to 7 each give "Try Again" and start nothing, the eighth
        // sets "unlocked", and only the ninth opens the greetings.
        for (int tap = 1; tap <= 7; tap++) {
            loveGreeting(second).performClick();
            assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(second).getNextStartedActivity());
        loveGreeting(second).performClick();
        assertTrue(Second.sharedPreferences.getBoolean("unlocked", false));
        loveGreeting(second).performClick();
        assertOpensGreetings(second, Second.quotes.get(0));
    }

    @Test
    public void greetingOpensAfterAWatchedAd() {
        // With a fill ready, one tap shows the ad, and after idle() it has both set "unlocked" and
        // opened the greeting for quote 0.
        RewardedAd.fillNextLoad();
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        loveGreeting(second).performClick();
        idle();
        assertTrue(Second.sharedPreferences.getBoolean("unlocked", false));
        assertOpensGreetings(second, Second.quotes.get(0));
    }

    @Test
    public void favouriteGreetingOpensAfterAWatchedAd() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        // Only row 1 is marked as a favourite, so row 0 of the favourites list holds quote 1,
        // which the last assert relies on.
        row(second.listView, 1).findViewById(R.id.favimg).performClick();
        shadowOf(second).clickMenuItem(R.id.favmenu);
        FavoriteActivity favorites = next(second, FavoriteActivity.class).get();
        RewardedAd.fillNextLoad();
        // FavoriteActivity's ad is loaded by hand with the rewarded_ad_id unit and "MYPREFERENCE",
        // the preferences whose "unlocked" flag the test reads afterwards.
        RewardLockAds.loadRewardedAd(favorites, MyApplication.rewarded_ad_id, "MYPREFERENCE");
        idle();
        row(favorites.listView, 0).findViewById(R.id.greeting).performClick();
        idle();
        assertTrue(favorites.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE).getBoolean("unlocked", false));
        assertOpensGreetings(favorites, Second.quotes.get(1));
    }

    @Test
    public void greetingUnlockExpiresAfterFiveWholeDays() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        SharedPreferences prefs = second.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        // Locale.ENGLISH keeps the written text the same whatever the machine's locale is.
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
        long day = 24L * 60 * 60 * 1000;

        // Worked: 4 days and 1 minute ago is under five whole days, so change() must keep
        // "unlocked"; 5 days and 1 minute ago must clear it. The extra minute keeps both cases off
        // the exact boundary.
        prefs.edit().putBoolean("unlocked", true).putString("date", format.format(new Date(System.currentTimeMillis() - 4 * day - 60000))).commit();
        second.change();
        assertTrue(prefs.getBoolean("unlocked", false));

        prefs.edit().putString("date", format.format(new Date(System.currentTimeMillis() - 5 * day - 60000))).commit();
        second.change();
        assertFalse(prefs.getBoolean("unlocked", true));
    }
}
