/*
 * Shared helpers for the screen tests: resetting the app's and the ad classes' static state,
 * driving the main looper, and navigation that follows a user's path from launcher to start
 * button, grid tile and subcategory row. Each navigation helper takes the Intent that an activity
 * started, checks its target class and builds that activity with Robolectric, so a flow is a chain
 * of next() calls. The helpers run on the test thread, which Robolectric treats as the main
 * thread. Most end with idle() so that posted callbacks have run before the caller asserts.
 */
package com.valtavio.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts screens the way the app reaches them and waits for the main looper's work. */
final class TestSupport {
    private TestSupport() {
    }

    /** The app keeps its state in statics, which live on from one test to the next. */
    static void resetAppStatics() {
        // Each field goes back to what a fresh process would hold; a flag left true by one test
        // would send the next test down another path.
        RewardLockAds.rewardedAd = null;
        MainActivity.clickcount = 0;
        MainActivity.exitbool = false;
        MainActivity.istop100 = false;
        MainActivity.isPremium = false;
        Second.unlocked = false;
        Second.lockedcount = 0;
        Second.top100lockedcount = 0;
        FavoriteActivity.unlocked = false;
        DemoActivity.change_bg = false;
        GifViewActivity.rewardads_gif = false;
        GifViewActivity.show_gif = false;
        GifFavoriteActivity.rewardads_gifF = false;
        GifFavoriteActivity.show_gifF = false;
        // Cleared so that no test reads a dialog that belonged to an earlier test's activity.
        MainActivity.dialog = null;
        // Ads_Interstitial's timer: a wait left from an earlier test would never end
        for (String flag : new String[]{"startbool", "showbool", "stopbool", "isInterAdLoading"}) {
            // These fields are private, so they are set by reflection and matched by name; a
            // renamed field makes every test fail with an AssertionError.
            setField(Ads_Interstitial.class, flag, false);
        }
        setField(Ads_Interstitial.class, "tickCount", 0);
        setField(Ads_Interstitial.class, "interstitial", null);
        // a fill that an earlier test asked for and no load used
        ((java.util.Set<?>) staticField(com.google.android.gms.ads.FullScreenAd.class, "fillNext")).clear();
        setField(com.google.android.gms.ads.reward.RewardedVideoAd.class, "fillNext", false);
        setField(com.google.android.gms.ads.FullScreenAd.class, "failNextShow", false);
        setField(com.google.ads.consent.ConsentInformation.class, "failNext", false);
        // FileProvider keeps the folders of the first app it served, and each test has new ones
        ((java.util.Map<?, ?>) staticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    private static java.lang.reflect.Field field(Class<?> owner, String name) throws ReflectiveOperationException {
        // setAccessible lets private static fields be read and written; the field is looked up
        // again on each call.
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object staticField(Class<?> owner, String name) {
        try {
            // The null receiver works because only static fields are read here.
            return field(owner, name).get(null);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or renamed field into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void setField(Class<?> owner, String name, Object value) {
        try {
            field(owner, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs everything already due on the paused main looper at the current fake time; messages
        // delayed past it stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads (image loads, the image server) finish, running main-thread work meanwhile. */
    static void waitUntil(BooleanSupplier done) {
        // 20 s of wall-clock time at most. Each round moves the looper's fake clock 20 ms, runs
        // what is due, checks done, then sleeps 20 ms for real.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives worker threads time to run, since idleFor only moves the
                // looper's fake clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when done never became true within the 20 s.
        fail("timed out");
    }

    static SplashActivitycopy startHome() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        SplashActivitycopy home = Robolectric.buildActivity(SplashActivitycopy.class).setup().get();
        idle();
        return home;
    }

    /** Launcher, then its start button, as a user opens the category grid. */
    static MainActivity startGrid() {
        SplashActivitycopy home = startHome();
        // Drops dialogs the launcher showed, so latestDialog() afterwards finds only dialogs from
        // the grid onward.
        ShadowDialog.reset();
        home.findViewById(R.id.startbtn).performClick();
        return next(home, MainActivity.class).get();
    }

    /** Builds and shows the activity that the given one started last. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed once; a second call returns the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so the new activity sees the extras the app put in it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Opens a category from the grid and then its subcategory at the given row. */
    static Second openSubcategory(MainActivity main, int tile, int row) {
        clickItem(MainActivity.gv, tile);
        clickItem(MainActivity.SubcatList, row);
        return next(main, Second.class).get();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // The view is null, so this only works while the list's item listener ignores the view;
        // position also serves as the id.
        list.performItemClick(null, position, position);
        idle();
    }

    /** The view the list's adapter makes for one row, laid out as in the list. */
    static View row(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        // Builds a new row on every call (convertView is null), with the list as parent so the
        // row's layout params are resolved against it.
        return adapter.getView(position, null, (ViewGroup) list);
    }

    /** The view of one row of a RecyclerView, laid out tall enough to hold every row. */
    static View card(androidx.recyclerview.widget.RecyclerView list, int position) {
        // An exact 360 by 4000 pixel layout creates view holders for every row that fits. A row
        // that doesn't fit has no holder, and .itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog latestDialog() {
        // The last dialog shown since the most recent ShadowDialog.reset().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }
}
