/*
 * Tests message images against a local image server. setUp starts the server on a free port,
 * points MainActivity.image_url at it and opens the first Love message list, so every test works
 * on row 0 of Second's list. Showing, sharing through the file provider and saving to MediaStore
 * are checked with waitUntil, because the images arrive after the click returns. Other tests use a
 * content provider that refuses inserts to check the failure toast, a server that breaks off its
 * reply to check the fallback address, and a null network to check the retry dialog.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import imageserver.ImageServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Message images from the stand-in image server: shown, shared, saved, and the offline retry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
    /**
     * Position of the Love tile in the main grid.
     */
    private static final int LOVE_TILE = 4;
    private HttpServer server;
    private Second second;

    @Before
    public void setUp() throws Exception {
        resetAppStatics();
        server = ImageServer.start(new File("stubs/imageserver/images"), 0);
        // the app's own look-up of the image address runs to its end (it fails: no network) first
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = startGrid();
        // By now the app's look-up has finished, so this address set by hand cannot be overwritten
        // by a late result.
        MainActivity.image_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        second = openSubcategory(main, LOVE_TILE, 0);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aMessageWithAnImageShowsIt() {
        waitUntil(() -> {
            Drawable shown = ((ImageView) second.listView.getChildAt(0).findViewById(R.id.imgmsg)).getDrawable();
            // A drawable wider than 120 pixels counts as the downloaded image; a null or narrower
            // drawable keeps the wait going.
            return shown != null && shown.getIntrinsicWidth() > 120;
        });
    }

    @Test
    public void shareImageSendsTheDownloadedFileThroughTheFileProvider() {
        second.listView.getChildAt(0).findViewById(R.id.sharebtnimg).performClick();
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent send = shadowOf(second).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // 208.jpg is row 0's image, and the same name appears in the shared URI, the file on disk
        // and the gallery entry.
        assertEquals(Uri.parse("content://com.valtavio.messages.provider/pictures/208.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        File shared = new File(second.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "208.jpg");
        assertTrue(shared.length() > 0);
    }

    @Test
    public void saveImageStoresItInTheGallery() {
        second.listView.getChildAt(0).findViewById(R.id.savebtnimg).performClick();
        ShadowContentResolver resolver = shadowOf(second.getContentResolver());
        waitUntil(() -> !resolver.getInsertStatements().isEmpty());
        List<ShadowContentResolver.InsertStatement> saved = resolver.getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        ContentValues entry = saved.get(0).getContentValues();
        assertEquals("208.jpg", entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The entry goes into the shared Pictures collection, in a folder named after the app
        // title.
        assertEquals("Pictures/Status, Messages & Poems", entry.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("Image is saved in your gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFavouriteWithAnImageShowsItAndSavesIt() {
        // Starring row 0 and opening favourites from Second's menu shows the same message there,
        // image included.
        second.listView.getChildAt(0).findViewById(R.id.favimg).performClick();
        shadowOf(second).clickMenuItem(R.id.favmenu);
        FavoriteActivity favorites = next(second, FavoriteActivity.class).get();
        waitUntil(() -> {
            Drawable shown = ((ImageView) favorites.listView.getChildAt(0).findViewById(R.id.imgmsg)).getDrawable();
            return shown != null && shown.getIntrinsicWidth() > 120;
        });
        favorites.listView.getChildAt(0).findViewById(R.id.savebtnimg).performClick();
        ShadowContentResolver resolver = shadowOf(favorites.getContentResolver());
        waitUntil(() -> !resolver.getInsertStatements().isEmpty());
        assertEquals("208.jpg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    /** A gallery that takes no new picture: its insert gives no location. */
    private static class FullGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aFavouriteImageTheGalleryRefusesIsReportedAsNotSaved() {
        second.listView.getChildAt(0).findViewById(R.id.favimg).performClick();
        shadowOf(second).clickMenuItem(R.id.favmenu);
        FavoriteActivity favorites = next(second, FavoriteActivity.class).get();
        // Registered under the media authority after favourites open, so the save tap reaches this
        // provider instead of the shadow resolver's recording.
        ShadowContentResolver.registerProviderInternal("media", new FullGallery());
        favorites.listView.getChildAt(0).findViewById(R.id.savebtnimg).performClick();
        waitUntil(() -> "Image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageAddressReplyThatBreaksOffFallsBackToTheDefaultAddress() throws Exception {
        HttpServer lookup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler sends headers for a chunked body (length 0), writes a complete-looking
        // address and then throws, so the reply breaks off; the app must not keep that partial
        // address.
        lookup.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            body.write("http://127.0.0.1/".getBytes());
            body.flush();
            throw new java.io.IOException("the connection breaks off before the reply ends");
        });
        lookup.start();
        // The proxy properties send the app's look-up request to this server whatever host it
        // names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(lookup.getAddress().getPort()));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            lookup.stop(0);
        }
        // After the broken reply, image_url holds the app's default address, not the one written
        // before the break.
        assertEquals("http://cdn.greetingsapp.example/images/", MainActivity.image_url);
    }

    @Test
    public void withNoNetworkShareImageOffersARetry() {
        ConnectivityManager connectivity = (ConnectivityManager) second.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline, and share then shows the
        // retry dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        second.listView.getChildAt(0).findViewById(R.id.sharebtnimg).performClick();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals("Connection error. You must connect to Wi-Fi or cellular data network.",
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Retry", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
