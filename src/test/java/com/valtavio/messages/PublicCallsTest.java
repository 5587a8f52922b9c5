/*
 * Exercises the classes meant for outside callers against a local HTTP server instead of the
 * network. setUp() starts a JDK HttpServer on a free loopback port. It serves a fixed XML list at
 * /moreapps.xml, the bytes of one drawable for any .png path, and 404 for everything else. url()
 * builds addresses on that port, and tearDown() stops the server so each test binds a fresh one.
 * The installation id test uses in-memory providers, and the consent test runs the UMP manager on
 * a bare Activity.
 */
package com.valtavio.messages;

import static com.valtavio.messages.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.renrarex.MoreappsData;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.services.identifiers.installationid.IdProvider;
import com.unity3d.services.identifiers.installationid.InstallationIdManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The public classes that callers outside the app use: installation ids, more apps, UMP consent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicCallsTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/moreapps.xml") ? xml().getBytes(StandardCharsets.UTF_8)
                    : path.endsWith(".png") ? Files.readAllBytes(new File("src/main/res/drawable-nodpi/tarot.png").toPath()) : null;
            // A length of -1 tells HttpServer that no body follows, which is how the 404 for
            // /missing.xml is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String xml() {
        // Two apps with ids 11 and 12. Their icon URLs point back at this server, so MoreappsData
        // also fetches the icons from here.
        return "<menu><version>3</version>"
                + "<app><id>11</id><displayname>Word Garden</displayname><shortdesc>Find the words</shortdesc>"
                + "<applink>https://play.example/word</applink><icon>" + url("/icons/word.png") + "</icon></app>"
                + "<app><id>12</id><displayname>Night Sky</displayname><shortdesc>Name the stars</shortdesc>"
                + "<applink>https://play.example/sky</applink><icon>" + url("/icons/sky.png") + "</icon></app></menu>";
    }

    /** An id provider that keeps the id in memory. */
    private static class KeptId implements IdProvider {
        /**
         * The tests pass "" to mean that no id is known yet.
         */
        String id;

        KeptId(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void saveId(String id) {
            this.id = id;
        }
    }

    @Test
    public void installationIdIsTheFirstKnownOneAndIsWrittenToAllThree() {
        // installation starts empty, so the manager must take the analytics id, the first known
        // one in argument order ahead of ads, and save it into the other two.
        KeptId installation = new KeptId(""), analytics = new KeptId("from-analytics"), ads = new KeptId("from-ads");
        InstallationIdManager manager = new InstallationIdManager(installation, analytics, ads);
        assertEquals("from-analytics", manager.getInstallationId());
        assertEquals("from-analytics", installation.id);
        assertEquals("from-analytics", ads.id);

        KeptId a = new KeptId(""), b = new KeptId(""), c = new KeptId("");
        String fresh = new InstallationIdManager(a, b, c).getInstallationId();
        // Going through UUID.fromString and back checks that the new id is a canonical lowercase
        // UUID string; b and c must then hold it too.
        assertEquals(fresh, UUID.fromString(fresh).toString());
        assertEquals(Arrays.asList(fresh, fresh), Arrays.asList(b.id, c.id));
    }

    @Test
    public void moreAppsReadsTheAppsAndSavesTheirIcons() {
        Context context = RuntimeEnvironment.getApplication();
        MoreappsData data = new MoreappsData(context);
        // The only difference from the next test is 1 here against 0 there; with 0 the test
        // expects the apps listed but no icons saved.
        data.getXMLString(context, url("/moreapps.xml"), "home", 1, 0, 0, 0);
        // The list arrives asynchronously, so waitUntil polls getVAlBool while running the main
        // looper.
        waitUntil(data::getVAlBool);
        assertEquals(Arrays.asList("11", "12"), data.getAppIds());
        assertEquals(Arrays.asList("Word Garden", "Night Sky"), data.getAppName());
        assertEquals(Arrays.asList("https://play.example/word", "https://play.example/sky"), data.getAppLink());
        assertEquals(2, data.getIcon().size());
        for (String icon : data.getIcon()) {
            // Icons are expected as file names under getFilesDir(), each holding the downloaded
            // bytes.
            assertTrue(icon, new File(context.getFilesDir(), icon).length() > 0);
        }
    }

    @Test
    public void moreAppsWithNoImagesToSaveStillListsTheApps() {
        Context context = RuntimeEnvironment.getApplication();
        MoreappsData data = new MoreappsData(context);
        data.getXMLString(context, url("/moreapps.xml"), "home", 0, 0, 0, 0);
        waitUntil(data::getVAlBool);
        assertEquals(Arrays.asList("Word Garden", "Night Sky"), data.getAppName());
        assertTrue(data.getIcon().isEmpty());
    }

    @Test
    public void moreAppsFallsBackToTheSavedListWhenTheServerFails() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds a saved copy of the list under the "home" name passed below; the test expects it
        // to be used when /missing.xml answers 404.
        context.getSharedPreferences("xmlfilehome", Context.MODE_PRIVATE).edit().putString("xmlfilehome", xml()).commit();
        MoreappsData data = new MoreappsData(context);
        data.getXMLString(context, url("/missing.xml"), "home", 1, 0, 0, 0);
        waitUntil(data::getVAlBool);
        assertEquals(Arrays.asList("Word Garden", "Night Sky"), data.getAppName());
    }

    @Test
    public void consentGatheringCompletesWithoutAFormAndAllowsAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Companion is how Java reaches the factory on the Kotlin companion object.
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.Companion.getInstance(activity);
        List<Object> completed = new ArrayList<>();
        // The callback gets the error and the consent status; both are collected so the test can
        // check the values and that it ran exactly once.
        manager.gatherConsent(activity, (error, status) -> {
            completed.add(error);
            completed.add(status);
        });
        idle();
        // With no form required the expected outcome is no error and NOT_REQUIRED, ads may be
        // requested, and no privacy options entry is needed.
        assertEquals(Arrays.asList(null, ConsentInformation.ConsentStatus.NOT_REQUIRED), completed);
        assertTrue(manager.getCanRequestAds());
        assertFalse(manager.isPrivacyOptionsRequired());

        List<Object> dismissed = new ArrayList<>();
        // The dismissal callback must still run, with a null error, even though no form is shown.
        manager.showPrivacyOptionsForm(activity, dismissed::add);
        idle();
        assertEquals(Arrays.asList((Object) null), dismissed);
    }
}
