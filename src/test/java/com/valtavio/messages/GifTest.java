/*
 * Drives the GIF section of the app under Robolectric, and every test starts from the main grid's
 * GIFs tile. The private helpers open the screens in a fixed order (categories, then one
 * category's GIF list or the favourites screen) and return the next activity or its controller.
 * Lock state is read from each card's lock view and from the MYPREFERENCE_GIF preferences. Ad
 * results are arranged with fillNextLoad or failNextUpdate before the screen that uses them opens.
 * Unlocked GIFs are fetched from a local image server that the app reaches through HTTP proxy
 * properties.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.sun.net.httpserver.HttpServer;

import imageserver.ImageServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The GIF section: categories, locked GIFs, GIF favourites. */
@RunWith(RobolectricTestRunner.class)
public class GifTest {
    /**
     * Position of the GIFs tile in MainActivity.gv; both taps in openGifCategories go to this same
     * position.
     */
    private static final int GIFS_TILE = 1;

    @Before
    public void setUp() {
        // The tests assert on static fields such as RewardLockAds.adRequest and
        // GifFavoriteActivity.adRequest, which outlive each activity, so app statics are reset
        // before every test.
        resetAppStatics();
    }

    /** The GIFs tile, past the one-time Instagram popup. */
    private static GifSubCategoryActivity openGifCategories() {
        MainActivity main = startGrid();
        // Forgets earlier dialogs, so latestDialog below can only return the popup opened by this
        // tap.
        ShadowDialog.reset();
        // The first tap on the tile shows the popup instead of the category list, and its follow
        // button starts a VIEW intent for the social page. Only the second tap on the same tile
        // reaches GifSubCategoryActivity.
        clickItem(MainActivity.gv, GIFS_TILE);
        Dialog popup = latestDialog();
        assertEquals(main.getString(R.string.instapopuptext), ((TextView) popup.findViewById(R.id.popup_text)).getText().toString());
        popup.findViewById(R.id.follow_btn).performClick();
        assertEquals("https://www.instagram.com/", shadowOf(main).getNextStartedActivity().getDataString());
        clickItem(MainActivity.gv, GIFS_TILE);
        return next(main, GifSubCategoryActivity.class).get();
    }

    private static ActivityController<GifViewActivity> openLoveGifs() {
        GifSubCategoryActivity categories = openGifCategories();
        ListView list = categories.findViewById(R.id.gifcategory_listview);
        // The category list holds exactly three entries and row 1 is Love; the click below relies
        // on that position.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Love", list.getAdapter().getItem(1));
        clickItem(list, 1);
        return next(categories, GifViewActivity.class);
    }

    /**
     * A card counts as locked while its gif_lock view is VISIBLE; tapping that same view is what
     * starts an unlock in the tests below.
     */
    private static boolean locked(RecyclerView gifs, int position) {
        return card(gifs, position).findViewById(R.id.gif_lock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aCategoryShowsItsGifsLocked() {
        GifViewActivity view = openLoveGifs().get();
        RecyclerView gifs = view.findViewById(R.id.gifview_recyclerview);
        assertEquals(3, gifs.getAdapter().getItemCount());
        assertEquals("You have my heart.", ((TextView) card(gifs, 0).findViewById(R.id.gif_textview)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertTrue(locked(gifs, i));
        }
    }

    @Test
    public void aLockWithNoAdAsksToTryAgainAndRequestsAnAd() {
        GifViewActivity view = openLoveGifs().get();
        RecyclerView gifs = view.findViewById(R.id.gifview_recyclerview);
        // Keeps the current request so the assertNotSame below can show that the tap built a new
        // request instead of reusing this one.
        AdRequest before = RewardLockAds.adRequest;
        card(gifs, 0).findViewById(R.id.gif_lock).performClick();
        // With no ad ready, the tap only shows the try-again toast and leaves the card locked.
        assertEquals(view.getString(R.string.tryagain), ShadowToast.getTextOfLatestToast());
        assertNotSame(before, RewardLockAds.adRequest);
    }

    /** A Love GIF unlocked by a watched ad, back on its screen. */
    private static ActivityController<GifViewActivity> openLoveGifsAndUnlock(int position) {
        // Arranged before the screen opens, so an ad is ready by the time the lock is tapped;
        // without it the tap ends in the try-again toast checked above.
        RewardedAd.fillNextLoad();
        ActivityController<GifViewActivity> controller = openLoveGifs();
        card(controller.get().findViewById(R.id.gifview_recyclerview), position).findViewById(R.id.gif_lock).performClick();
        // Lets the queued ad callbacks run. Lock state is read only after the pause and resume
        // that follow, the lifecycle step through which the screen shows the stored unlock.
        idle();
        return controller.pause().resume();
    }

    @Test
    public void aWatchedAdUnlocksThatGifOnly() {
        // Only row 1 is tapped, so rows 0 and 2 must stay locked. The unlock is kept under key
        // gif_5 in MYPREFERENCE_GIF, the same number as the file 5-love-5.gif in the next test.
        ActivityController<GifViewActivity> controller = openLoveGifsAndUnlock(1);
        RecyclerView gifs = controller.get().findViewById(R.id.gifview_recyclerview);
        assertFalse(locked(gifs, 1));
        assertTrue(locked(gifs, 0));
        assertTrue(locked(gifs, 2));
        assertTrue(controller.get().getSharedPreferences("MYPREFERENCE_GIF", 0).getBoolean("gif_5", false));
    }

    @Test
    public void anUnlockedGifFromTheServerIsShownSharedAndSaved() throws Exception {
        // Port 0 lets the system pick a free port. The proxy properties send the app's plain HTTP
        // requests for GIFs to this server, and the finally block clears them so they cannot reach
        // later tests.
        HttpServer server = ImageServer.start(new File("stubs/imageserver/images"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            GifViewActivity view = openLoveGifsAndUnlock(1).get();
            RecyclerView gifs = view.findViewById(R.id.gifview_recyclerview);
            // Waits until the image view holds Glide's GifDrawable, that is, the download finished
            // and decoded as an animated GIF, before share is tapped.
            waitUntil(() -> ((ImageView) card(gifs, 1).findViewById(R.id.gif_imageview)).getDrawable() instanceof GifDrawable);

            card(gifs, 1).findViewById(R.id.gif_share).performClick();
            waitUntil(() -> shadowOf(view).peekNextStartedActivity() != null);
            // The started activity is a chooser, and the real send intent travels in its
            // EXTRA_INTENT.
            Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The stream is a content URI under pictures/ that names the same file checked next in
            // the external Pictures directory, so sharing writes the GIF to disk before sending
            // it.
            assertEquals(Uri.parse("content://com.valtavio.messages.provider/pictures/5-love-5.gif"), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(new File(view.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "5-love-5.gif").length() > 0);

            card(gifs, 1).findViewById(R.id.gif_download).performClick();
            ShadowContentResolver resolver = shadowOf(view.getContentResolver());
            // Download goes through MediaStore: the shadow resolver records the insert, and
            // waitUntil covers the work finishing after the click returns.
            waitUntil(() -> !resolver.getInsertStatements().isEmpty());
            ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
            assertEquals("5-love-5.gif", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            assertEquals("image/gif", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /** Stars the Birthday GIFs at the given rows, then opens GIF favourites from the menu. */
    private static ActivityController<GifFavoriteActivity> openFavouriteBirthdayGifs(int... rows) {
        GifSubCategoryActivity categories = openGifCategories();
        clickItem(categories.findViewById(R.id.gifcategory_listview), 0);
        GifViewActivity view = next(categories, GifViewActivity.class).get();
        // Each tap on gif_favorite stars that row, so openFavouriteBirthdayGifs(0, 2) leaves two
        // favourites, kept in row order.
        for (int row : rows) {
            card(view.findViewById(R.id.gifview_recyclerview), row).findViewById(R.id.gif_favorite).performClick();
        }
        // The menu is clicked on the categories screen, not the GIF list, so the favourites screen
        // is started from GifSubCategoryActivity and next looks for it there.
        shadowOf(categories).clickMenuItem(R.id.favmenu);
        return next(categories, GifFavoriteActivity.class);
    }

    @Test
    public void aWatchedVideoUnlocksTheTappedFavouriteGifOnlyAndTheNextVideoLoads() {
        // The favourites screen uses RewardedVideoAd, a different ad type from the RewardedAd on
        // the Love screen, so that one is filled here.
        RewardedVideoAd.fillNextLoad();
        ActivityController<GifFavoriteActivity> controller = openFavouriteBirthdayGifs(0, 2);
        RecyclerView list = controller.get().findViewById(R.id.gifview_recyclerview);
        // Rows 0 and 2 were starred, so there are two cards. Card 1 is row 2, whose unlock is
        // stored under gif_3.
        assertEquals(2, list.getAdapter().getItemCount());
        card(list, 1).findViewById(R.id.gif_lock).performClick();
        // A second fill is queued before idle so the reload after the watched video has an ad. If
        // no new video loads, card 0 stays locked and the last assert fails with its message.
        RewardedVideoAd.fillNextLoad();
        idle();
        controller.pause().resume();
        assertFalse(locked(list, 1));
        assertTrue(locked(list, 0));
        assertTrue(controller.get().getSharedPreferences("MYPREFERENCE_GIF", 0).getBoolean("gif_3", false));

        card(list, 0).findViewById(R.id.gif_lock).performClick();
        idle();
        controller.pause().resume();
        assertFalse("no video was loaded after the first", locked(list, 0));
    }

    @Test
    public void backFromGifFavouritesAsksForARatingFirst() {
        GifFavoriteActivity favorites = openFavouriteBirthdayGifs(2).get();
        // Forgets the favourites-screen dialogs, so latestDialog below is the rating dialog opened
        // by back.
        ShadowDialog.reset();
        favorites.onBackPressed();
        assertEquals(favorites.getString(R.string.rate_us), ((TextView) latestDialog().findViewById(R.id.ratedailog_text)).getText().toString());
        // Back alone only shows the dialog; the activity finishes only once Later is tapped.
        assertFalse(favorites.isFinishing());
        latestDialog().findViewById(R.id.btn_later).performClick();
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void aFailedConsentLookupAsksForNonPersonalisedAds() {
        GifSubCategoryActivity categories = openGifCategories();
        shadowOf(categories).clickMenuItem(R.id.favmenu);
        // The menu click only queues the start. failNextUpdate is set before next builds
        // GifFavoriteActivity, so the consent lookup made while that screen starts fails.
        ConsentInformation.failNextUpdate();
        next(categories, GifFavoriteActivity.class);
        // After a failed lookup the request must carry AdMobAdapter extras with npa set to "1"; a
        // missing bundle means a personalised request was built.
        assertNotNull("personalised ads were asked for", GifFavoriteActivity.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        assertEquals("1", GifFavoriteActivity.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void aStarredGifIsInGifFavouritesWhereTheStarRemovesIt() {
        GifFavoriteActivity favorites = openFavouriteBirthdayGifs(2).get();
        RecyclerView list = favorites.findViewById(R.id.gifview_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Another year more wonderful.", ((TextView) card(list, 0).findViewById(R.id.gif_textview)).getText().toString());
        // Unstarring inside favourites removes the card at once and also deletes the id from
        // GifDataBaseHelper's favourites table.
        card(list, 0).findViewById(R.id.gif_favorite).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new GifDataBaseHelper(favorites).GetAllFavoriteGifID().isEmpty());
    }

    @Test
    public void copyPutsTheGifTextOnTheClipboard() {
        GifViewActivity view = openLoveGifs().get();
        card(view.findViewById(R.id.gifview_recyclerview), 0).findViewById(R.id.copygif).performClick();
        ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // startsWith rather than equals, because the copied text may carry more after the GIF's
        // caption; the clip doubles as the failure message.
        assertTrue(clip, clip.startsWith("You have my heart."));
    }
}
