/*
 * Walks the user paths through the message screens against the bundled message database, so every
 * count and text asserted comes from that content. Each test starts with resetAppStatics and
 * reaches the grid with startGrid. MainActivity keeps gv, SubcatList and home in static fields,
 * which is why the reset comes first. Helpers from TestSupport open the screens and fetch list
 * rows. The last two tests skip the screens and check DataBaseHelper directly.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The category grid, the drawer, message lists, favourites, sharing and copying. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * These are grid positions, not database ids.
     */
    private static final int LOVE_TILE = 4, FLIRTY_TILE = 5;

    @Before
    public void setUp() {
        resetAppStatics();
    }

    @Test
    public void gridShowsEveryTileAndACategoryShowsItsSubcategories() {
        MainActivity main = startGrid();
        // The grid has 44 tiles, while the drawer below has an entry at position 44, so the drawer
        // lists more entries than the grid.
        assertEquals(44, MainActivity.gv.getAdapter().getCount());

        clickItem(MainActivity.gv, LOVE_TILE);
        assertEquals(View.VISIBLE, MainActivity.SubcatList.getVisibility());
        // A tile swaps views in place: the subcategory list shows and the grid hides.
        assertEquals(View.INVISIBLE, MainActivity.gv.getVisibility());
        View first = row(MainActivity.SubcatList, 0);
        assertEquals("Love Wishes", ((TextView) first.findViewById(R.id.stxt1)).getText().toString());
        // stxt2 shows the subcategory's message count as text.
        assertEquals("4", ((TextView) first.findViewById(R.id.stxt2)).getText().toString());
        assertEquals(2, MainActivity.SubcatList.getAdapter().getCount());

        MainActivity.home.performClick();
        assertEquals(View.VISIBLE, MainActivity.gv.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.SubcatList.getVisibility());
    }

    @Test
    public void drawerChoosesACategoryAndCloses() {
        MainActivity main = startGrid();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(main.findViewById(R.id.navigation_drawer), false);
        ListView drawerList = (ListView) main.findViewById(R.id.navigation_drawer);
        assertEquals("New Year", drawerList.getAdapter().getItem(44));

        clickItem(drawerList, 44);
        // The click closes the drawer with a slide, which settle runs to its end before the check.
        settle(main);
        assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.navigation_drawer)));
        // A drawer entry fills the same subcategory list that a tile does.
        assertEquals("New Year Wishes", ((TextView) row(MainActivity.SubcatList, 0).findViewById(R.id.stxt1)).getText().toString());
    }

    /** The drawer slides while the window draws: draw it until the slide is over. */
    private static void settle(MainActivity main) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888));
        // 50 steps of 50 ms give 2.5 s of looper time, and each step is followed by a draw that
        // moves the slide on.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void subcategoryOpensItsMessagesAsText() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 1);
        assertEquals("Love Quotes", ((TextView) second.findViewById(R.id.heading)).getText().toString());
        assertEquals(4, second.listView.getAdapter().getCount());
        // Row 3 is the last of the four messages.
        String text = ((TextView) row(second.listView, 3).findViewById(R.id.quotestxt)).getText().toString();
        assertTrue(text, text.startsWith("Keep this message close this Love:\n"));
    }

    @Test
    public void starMarksAFavouriteThatTheFavouritesScreenListsAndUnmarks() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        // Second's static lists hold each row's id and text, which are read here to check the
        // database.
        String id = Second.mid.get(1);
        row(second.listView, 1).findViewById(R.id.favimg).performClick();
        // The star writes straight to the database, where 1 marks a favourite.
        assertEquals(1, new DataBaseHelper(second).getFav(Integer.parseInt(id)));

        shadowOf(second).clickMenuItem(R.id.favmenu);
        FavoriteActivity favorites = next(second, FavoriteActivity.class).get();
        assertEquals(1, favorites.listView.getAdapter().getCount());
        View favorite = row(favorites.listView, 0);
        assertEquals(Second.quotes.get(1), new DataBaseHelper(second).getMsgToPersonalize(Integer.parseInt(id)));
        // The star on a favourites row unmarks the message in the database.
        favorite.findViewById(R.id.favimg).performClick();
        assertEquals(0, new DataBaseHelper(second).getFav(Integer.parseInt(id)));
    }

    @Test
    public void aFavouriteRowReusedForALoveMessageShowsTheGreetingAgain() {
        MainActivity main = startGrid();
        Second love = openSubcategory(main, LOVE_TILE, 0);
        row(love.listView, 1).findViewById(R.id.favimg).performClick();
        MainActivity.home.performClick();
        Second flirty = openSubcategory(main, FLIRTY_TILE, 0);
        row(flirty.listView, 1).findViewById(R.id.favimg).performClick();
        shadowOf(flirty).clickMenuItem(R.id.favmenu);
        ListView favorites = next(flirty, FavoriteActivity.class).get().listView;
        // The order of the two favourites is not assumed: the row with a visible greeting is taken
        // to be the love message.
        int loveRow = row(favorites, 0).findViewById(R.id.greeting).getVisibility() == View.VISIBLE ? 0 : 1;
        View reused = row(favorites, 1 - loveRow);
        // The other row hides its greeting with height 0, which is the state a reused view brings
        // along.
        assertEquals(0, reused.findViewById(R.id.greeting).getLayoutParams().height);
        // The other row's view is passed as convertView for the love row, which must restore both
        // visibility and height.
        View greeting = favorites.getAdapter().getView(loveRow, reused, favorites).findViewById(R.id.greeting);
        assertEquals(View.VISIBLE, greeting.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, greeting.getLayoutParams().height);
    }

    @Test
    public void shareTextSendsTheMessageAndTheStoreLink() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        row(second.listView, 2).findViewById(R.id.sharetxt).performClick();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("May this Love bring you calm mornings"));
        // The store link follows the message in the same text.
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.valtavio.messages"));
    }

    @Test
    public void copyPutsTheMessageOnTheClipboard() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        row(second.listView, 1).findViewById(R.id.savetxt).performClick();
        ClipboardManager clipboard = (ClipboardManager) second.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the copied text.
        String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("Sending you a little note for Love"));
    }

    @Test
    public void backFromMessagesShowsTheRateDialogFirstAndLaterLeaves() {
        Second second = openSubcategory(startGrid(), LOVE_TILE, 0);
        // Dialogs recorded so far are dropped, so any dialog found next came from Back.
        ShadowDialog.reset();
        second.onBackPressed();
        idle();
        // The first Back only opens the dialog; pressing Later is what finishes the screen.
        assertFalse(second.isFinishing());
        latestDialog().findViewById(R.id.btn_later).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backFromFavouritesAsksForARatingOnceThenLeaves() {
        MainActivity main = startGrid();
        shadowOf(main).clickMenuItem(R.id.favmenu);
        FavoriteActivity favorites = next(main, FavoriteActivity.class).get();
        assertEquals("Favourites", ((TextView) favorites.findViewById(R.id.favheading)).getText().toString());
        ShadowDialog.reset();
        favorites.onBackPressed();
        // The expected text comes from the app's resources, so it follows their current wording.
        assertEquals(getString(R.string.rate_us), ((TextView) latestDialog().findViewById(R.id.ratedailog_text)).getText().toString());
        assertFalse(favorites.isFinishing());
        // The dialog appears only once: the second Back finishes the screen directly.
        favorites.onBackPressed();
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void subcategoryTitlesCountsAndIdsStayAligned() throws Exception {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        // catt's names are mapped to 41 category ids.
        ArrayList<String> categoryIds = db.getCategoryid(new ArrayList<>(java.util.Arrays.asList(MainActivity.catt)));
        assertEquals(41, categoryIds.size());
        for (String category : categoryIds) {
            int c = Integer.parseInt(category);
            // Each category's titles, counts and page ids must line up index by index.
            assertAligned(db, db.getSubCategory(c, 0), db.getMessagesCount(c, 0), db.getSubCategoryId(c, 0));
        }
        // The premium lists get the same check.
        assertAligned(db, db.getPremiumMessage(), db.getPremiumCount(), db.getPremiumId());
    }

    private static void assertAligned(DataBaseHelper db, ArrayList<String> titles, ArrayList<String> counts, ArrayList<String> ids) {
        // At least two rows, so a shift by one between the lists would show up.
        assertTrue(titles.size() >= 2);
        assertEquals(titles.size(), counts.size());
        assertEquals(titles.size(), ids.size());
        for (int i = 0; i < ids.size(); i++) {
            int page = Integer.parseInt(ids.get(i));
            // The title at i must be the subcategory name that getFavSubcat gives for the page's
            // first message.
            assertEquals(db.getFavSubcat(Integer.parseInt(db.getMessagesId(page).get(0))), titles.get(i));
            // The count at i must equal the number of messages on that page, as a string.
            assertEquals(String.valueOf(db.getMessagesId(page).size()), counts.get(i));
        }
    }

    @Test
    public void favouritesSurviveTheCopyAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DataBaseHelper db = new DataBaseHelper(app);
        db.createDataBase();
        // Marks message 212 before running the copy step again.
        db.updateFavorite(1, 212);
        // A fresh helper runs createDataBase over the existing file.
        new DataBaseHelper(app).createDataBase();
        assertEquals(1, new DataBaseHelper(app).getFav(212));
        // 213 stays 0, so only the marked row changed.
        assertEquals(0, new DataBaseHelper(app).getFav(213));
        // getFavoriteMessagesid(1) lists just that one favourite.
        assertEquals(1, new DataBaseHelper(app).getFavoriteMessagesid(1).size());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
