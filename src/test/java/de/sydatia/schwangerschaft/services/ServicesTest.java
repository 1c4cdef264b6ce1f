/*
 * Works against the app's ServiceContainer from MainApp, fetching StorageService and
 * ServerSettingsService by their SERVICE_NAME. The app starts its own settings refresh on another
 * thread, so tests that depend on it first wait until ServerSettings.json parses. Downloads are
 * made to fail by a system property read by ServerStandIn, and image invalidation is watched by
 * putting a Picasso instance with a recording memory cache into Picasso's singleton field.
 */
package de.sydatia.schwangerschaft.services;

import android.graphics.Bitmap;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Test;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.MainApp;
import de.sydatia.schwangerschaft.server.ServerStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ServicesTest extends AppTest {

    /**
     * JUnit makes a new instance per test, so these are looked up again for each test from the
     * app's one container.
     */
    private final ServiceContainer services = MainApp.getInstance().getServices();
    private final StorageService storage = services.get(StorageService.Companion.getSERVICE_NAME());

    @Test
    public void settingsSurviveARefusedDownloadAndComeBackFromTheirFile() throws Exception {
        ServerSettingsService service = services.get(ServerSettingsService.Companion.getSERVICE_NAME());
        File file = storage.getStorageFile("ServerSettings.json");
        await(() -> storage.readJsonFromFile(file) != null);
        ServerSettingsService.Settings refreshed = service.getSettings();
        // The settings saved by the start-up refresh hold four guide menu entries.
        assertEquals(4, refreshed.getGuide().getMenu().size());

        System.setProperty(ServerStandIn.REFUSE_PROPERTY, "true");
        try {
            service.refresh();
        } finally {
            // The property is cleared in finally so that a failing refresh cannot leave later
            // tests with refused downloads.
            System.clearProperty(ServerStandIn.REFUSE_PROPERTY);
        }
        // A refused download keeps the very same Settings object rather than replacing or clearing
        // it.
        assertSame(refreshed, service.getSettings());

        ServerSettingsService loaded = new ServerSettingsService(services);
        // A new service reads the settings back from the file the earlier refresh wrote.
        loaded.load();
        assertEquals("Geburt", loaded.getSettings().getGuide().getMenuArray()[2].getTitle());
        assertEquals("https://m.portal.example/sponsor", loaded.getSettings().getSponsoring().getButton().getButton_link());
    }

    @Test
    public void missingBlankAndBrokenFilesReadAsNoJson() throws Exception {
        // A whitespace-only file, a truncated JSON file and a file that does not exist must each
        // read as null rather than throw.
        File blank = new File(app.getFilesDir(), "blank.json");
        Files.write(blank.toPath(), " \n".getBytes(StandardCharsets.UTF_8));
        File broken = new File(app.getFilesDir(), "broken.json");
        Files.write(broken.toPath(), "{\"guide\": {".getBytes(StandardCharsets.UTF_8));

        assertNull(storage.readJsonFromFile(new File(app.getFilesDir(), "missing.json")));
        assertNull(storage.readJsonFromFile(blank));
        assertNull(storage.readJsonFromFile(broken));
    }

    @Test
    public void aSecondServiceOfTheSameNameIsRefused() {
        try {
            // Adding another service under a name already taken throws with a message naming the
            // service, and the one already registered stays.
            services.add(new StorageService(services));
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("StorageService"));
        }
        assertSame(storage, services.get(StorageService.Companion.getSERVICE_NAME()));
    }

    @Test
    public void aNewVersionInvalidatesOnlyItsOwnImages() throws Exception {
        // The app's own refresh at its start, on another thread, upgrades images too: it is over
        // once its settings are saved.
        File saved = storage.getStorageFile("ServerSettings.json");
        await(() -> storage.readJsonFromFile(saved) != null);
        final Set<String> invalidated = new HashSet<String>();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Only clearKeyUri records anything; every other cache method does nothing, so the set
        // holds exactly the URIs invalidated.
        singleton.set(null, new Picasso.Builder(app).memoryCache(new Cache() {
            public Bitmap get(String key) { return null; }
            public void set(String key, Bitmap bitmap) { }
            public int size() { return 0; }
            public int maxSize() { return 0; }
            public void clear() { }
            public void clearKeyUri(String uri) { invalidated.add(uri); }
        }).build());

        // The new settings raise the button version from 1 to 2, keep the splash version at 1 and
        // change the guide version from "a" to "b": the button image and the guide's article image
        // are invalidated, the splash image is not.
        new ServerSettingsService.Settings(settings(2, 1, "b")).upgradeFrom(app, new ServerSettingsService.Settings(settings(1, 1, "a")));

        assertEquals(new HashSet<String>(Arrays.asList("https://m.portal.example/button.png",
                "https://m.portal.example/article.png")), invalidated);
    }

    private static JSONObject settings(int buttonVersion, int splashVersion, String guideVersion) throws Exception {
        // org.json reads single-quoted strings, so the JSON needs no escaped double quotes.
        return new JSONObject("{'sponsoring': {"
                + "'button': {'version': " + buttonVersion + ", 'img_url': 'https://m.portal.example/button.png'},"
                + "'splash': {'version': " + splashVersion + ", 'img_url': 'https://m.portal.example/splash.png'}},"
                + "'guide': {'version': '" + guideVersion + "', 'articles': [{'img_url': 'https://m.portal.example/article.png'}]}}");
    }
}
