/*
 * Robolectric tests of the app's web screens and of the tracking parameter their URLs carry. Most
 * tests reach a screen through the dashboard's menu or tiles, then read back what its shadowed
 * WebView was told to load. The consent toggle on the privacy screen flips tracking=0/1. The same
 * toggle also drives Appboy attributes, ad personalisation and cookies. The Ratgeber test takes
 * its menu from the server settings service, and the privacy test replaces the Pelrerex manager to
 * reach its uncached and offline cases.
 */
package de.sydatia.schwangerschaft;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Switch;
import android.widget.TextView;

import com.appboy.Appboy;

import org.junit.Test;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import de.qualatra.ems.mobile.sdk.util.SdkUtil;
import de.sydatia.schwangerschaft.artikel.ArticleActivity;
import de.sydatia.schwangerschaft.forum.ForumActivity;
import de.sydatia.schwangerschaft.ratgaber.RatgeberActivity;
import de.sydatia.schwangerschaft.services.ServerSettingsService;
import de.sydatia.schwangerschaft.util.ApplicationData;

import java.util.List;
import java.util.Map;

import pelrerex.manager.PelrerexManagerFactory;
import pelrerex.manager.PelrerexManagerInterface;
import pelrerex.util.PelrerexUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTest {

    /**
     * The privacy page URL. The expected base and loaded URLs are this URL with ?tracking=0
     * appended.
     */
    private static final String PRIVACY = "https://m.portal.example/datenschutz";

    @Test
    public void theConsentToggleSwitchesTheTrackingParameterAndAppboy() {
        setProfile("Emma", "FEMALE", 100);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Tracking starts off, so the toggle is unchecked.
        Switch toggle = openPrivacy(dashboard);
        assertFalse(toggle.isChecked());
        // Submitting the welcome form without consent sets no Appboy custom attributes.
        submitWelcome();
        Map<String, String> attributes = Appboy.getInstance(app).getCurrentUser().getCustomUserAttributes();
        assertTrue(attributes.isEmpty());
        // forumUrl leaves the dashboard on its home page, so each later step opens the privacy
        // page again before using the toggle.
        assertEquals("https://m.forum.example/forum/2-schwangerschaft?utm_source=kachelsswapp?utm_source=schwangerschaftsapp_android"
                + "&utm_medium=forum&utm_campaign=schwangerschaftsapp&tracking=0", forumUrl(dashboard));

        toggle = openPrivacy(dashboard);
        // Turning the toggle on sets tracking=1 in forum URLs and switches the ad SDK to
        // personalised ads.
        toggle.performClick();
        idle();
        assertTrue(forumUrl(dashboard).endsWith("&tracking=1"));
        assertFalse(SdkUtil.getNonPersonalizedAdsStatus());
        submitWelcome();
        // With consent, the same submit now stores the profile's FEMALE gender as BabyGender
        // "girl". attributes is the map read above.
        assertEquals("girl", attributes.get("BabyGender"));
        List<String> events = Appboy.getInstance(app).getLoggedEvents();
        // Neither privacy opening so far logged the menu event, because both happened with
        // tracking off.
        assertFalse(events.contains("Menu | Datenschutz"));

        toggle = openPrivacy(dashboard);
        // This opening, made with tracking on, logs Menu | Datenschutz into the events list read
        // above.
        assertTrue(events.contains("Menu | Datenschutz"));
        // A portal cookie, set to show that turning consent off clears it.
        CookieManager.getInstance().setCookie("https://m.portal.example", "visitor=1");
        toggle.performClick();
        idle();
        // Turning consent off clears cookies, sets tracking=0 and non-personalised ads, and stores
        // tracking as disabled.
        assertNull(CookieManager.getInstance().getCookie("https://m.portal.example"));
        assertTrue(forumUrl(dashboard).endsWith("&tracking=0"));
        assertTrue(SdkUtil.getNonPersonalizedAdsStatus());
        assertFalse(ApplicationData.getInstance(app).isDataTrackingEnabled());
    }

    @Test
    public void privacyPageShowsTheFetchedPageElseTheOfflineTemplateElseTheUrl() throws Exception {
        setProfile("Emma", "FEMALE", 100);
        final PelrerexManagerInterface started = PelrerexManagerFactory.getPelrerexManager();
        // Waits until the manager started with the app has fetched and cached the privacy HTML.
        await(() -> started.getCachedDataPrivacyHtml() != null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openPrivacy(dashboard);
        // With HTML cached, the page shows it through loadDataWithBaseURL, based at the privacy
        // URL plus the tracking parameter.
        ShadowWebView.LoadDataWithBaseURL shown = privacyPage(dashboard).getLastLoadDataWithBaseURL();
        assertEquals(PRIVACY + "?tracking=0", shown.baseUrl);
        assertTrue(shown.data.contains("<h1>Datenschutzerklärung</h1>"));

        // A start whose fetch has not come back: nothing cached.
        PelrerexManagerFactory.createPelrerexManager(app).setDataPrivacyUrlString(PRIVACY);
        // The online network info is kept so it can be restored below. A null active network
        // stands for no connection.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openPrivacy(dashboard);
        shown = privacyPage(dashboard).getLastLoadDataWithBaseURL();
        assertEquals(PRIVACY + "?tracking=0", shown.baseUrl);
        // Offline with nothing cached, the page is an offline template holding the offline
        // description and a retry link to the plain privacy URL.
        assertTrue(shown.data.contains("<p>" + app.getString(R.string.data_privacy_offline_description) + "</p>"));
        assertTrue(shown.data.contains("href=\"" + PRIVACY + "\">Erneut versuchen</a>"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online but still uncached, the page loads the URL itself rather than data.
        openPrivacy(dashboard);
        assertNull(privacyPage(dashboard).getLastLoadDataWithBaseURL());
        assertEquals(PRIVACY + "?tracking=0", privacyPage(dashboard).getLastLoadedUrl());
    }

    @Test
    public void ratgeberBuildsItsMenuAndPagesFromTheRefreshedSettings() throws Exception {
        // Waits for the settings refresh to bring a non-empty guide menu, which the activity
        // builds its buttons from.
        await(() -> !MainApp.getInstance().getServerSettings().getGuide().getMenu().isEmpty());
        ActivityController<RatgeberActivity> controller = Robolectric.buildActivity(RatgeberActivity.class).setup();
        RatgeberActivity ratgeber = controller.get();
        idle();
        ViewGroup menu = ratgeber.findViewById(R.id.layout_menu);
        // Four menu buttons. Their labels and page URLs come from the refreshed settings.
        assertEquals(4, menu.getChildCount());
        assertEquals("Ernährung", ((TextView) menu.getChildAt(1).findViewById(R.id.button)).getText().toString());
        // The query suffix that every asserted page URL in this test shares.
        String query = "?utm_source=schwangerschaftsapp_android&utm_medium=ratgeber&utm_campaign=schwangerschaftsapp&tracking=0&tracking=0";
        assertEquals("https://m.portal.example/ratgeber/schwangerschaft" + query, pageUrl(ratgeber, 0));

        // A menu button moves the pager to its own index, here 2, and that page loads its URL.
        menu.getChildAt(2).findViewById(R.id.button).performClick();
        idle();
        assertEquals(2, ((ViewPager) ratgeber.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("https://m.portal.example/ratgeber/geburt" + query, pageUrl(ratgeber, 2));

        ratgeber = controller.recreate().get(); // rotated: the pager shows the restored pages
        idle();
        assertEquals(2, ((ViewPager) ratgeber.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("https://m.portal.example/ratgeber/geburt" + query, pageUrl(ratgeber, 2));
        menu = ratgeber.findViewById(R.id.layout_menu);
        // Menu buttons still work after recreation: button 1 loads the Ernährung page.
        menu.getChildAt(1).findViewById(R.id.button).performClick();
        idle();
        assertEquals("https://m.portal.example/ratgeber/ernaehrung" + query, pageUrl(ratgeber, 1));

        // The sponsor image opens WebViewActivity with the sponsor URL as its extra.
        ratgeber.findViewById(R.id.imageView2).performClick();
        Intent sponsor = shadowOf(ratgeber).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("https://m.portal.example/sponsor", sponsor.getStringExtra(WebViewActivity.EXTRA_URL));

        ServerSettingsService service = MainApp.getInstance().getServices().get(ServerSettingsService.Companion.getSERVICE_NAME());
        // Settings with an empty guide menu make a new Ratgeber screen build no buttons.
        service.setSettings(new ServerSettingsService.Settings(new JSONObject("{\"guide\":{\"menu\":[]}}")));
        ratgeber = Robolectric.buildActivity(RatgeberActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) ratgeber.findViewById(R.id.layout_menu)).getChildCount());
    }

    @Test
    public void anArticleOpensItsRedirectUriElseThePortal() {
        String article = "https://m.portal.example/ratgeber/geburt/kliniktasche";
        // The redirectURI extra is loaded with ?tracking=0. With no extra, the portal's home is
        // loaded instead.
        assertEquals(article + "?tracking=0", articleUrl(new Intent(app, ArticleActivity.class).putExtra("redirectURI", article)));
        assertEquals("http://m.portal.example?tracking=0", articleUrl(new Intent(app, ArticleActivity.class)));

        // A link is loaded again with the parameters; the redirects of that load are let through.
        de.sydatia.schwangerschaft.components.WebView page = Robolectric.buildActivity(ArticleActivity.class)
                .setup().get().findViewById(R.id.webview_url_artikel);
        WebViewClient client = shadowOf(page.getWebView()).getWebViewClient();
        // True means the client takes over and reloads the link itself, with the parameters.
        assertTrue(client.shouldOverrideUrlLoading(page.getWebView(), article));
        idle();
        assertEquals(article + "?tracking=0", lastUrl(page));
        // While that load runs, a redirect passes through without being overridden.
        assertFalse(client.shouldOverrideUrlLoading(page.getWebView(), article + "/seite-1"));
        client.onPageFinished(page.getWebView(), article + "/seite-1");
        // After onPageFinished, links are taken over again.
        assertTrue(client.shouldOverrideUrlLoading(page.getWebView(), article));
    }

    @Test
    public void theTrackingParameterStartsOrExtendsTheQuery() {
        // A URL with no query gets the parameter after ?, while one that already has a query gets
        // it after &.
        assertEquals("https://a.example/b?tracking=1", PelrerexUtil.appendTrackingParamToString("https://a.example/b", true));
        assertEquals("https://a.example/b?c=d&tracking=0", PelrerexUtil.appendTrackingParamToString("https://a.example/b?c=d", false));
    }

    /**
     * Clicks the dashboard's privacy menu item, lets the click run, and returns the consent
     * toggle.
     */
    private Switch openPrivacy(DashboardActivity dashboard) {
        shadowOf(dashboard).clickMenuItem(DashboardActivity.MENU_DATENSCHUTZ);
        idle();
        return dashboard.findViewById(R.id.tracking_accept_toggle);
    }

    /**
     * The shadow of the privacy WebView, which records what it was told to load.
     */
    private static ShadowWebView privacyPage(DashboardActivity dashboard) {
        return shadowOf((WebView) dashboard.findViewById(R.id.webview_privacy));
    }

    /**
     * Builds a WelcomeActivity and submits it as is, so Appboy receives whatever the stored
     * profile and consent allow.
     */
    private void submitWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.button_submit).performClick();
        idle();
    }

    /**
     * Goes home, taps the forum tile, builds ForumActivity from the intent sent, and returns the
     * URL its WebView loaded.
     */
    private static String forumUrl(DashboardActivity dashboard) {
        shadowOf(dashboard).clickMenuItem(DashboardActivity.MENU_HOME);
        idle();
        dashboard.findViewById(R.id.tv_zum_forum).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return lastUrl(Robolectric.buildActivity(ForumActivity.class, intent).setup().get().findViewById(R.id.webview_url));
    }

    /**
     * Builds ArticleActivity from the given intent and returns the URL its WebView loaded.
     */
    private static String articleUrl(Intent intent) {
        return lastUrl(Robolectric.buildActivity(ArticleActivity.class, intent).setup().get().findViewById(R.id.webview_url_artikel));
    }

    /**
     * Takes the fragment at the given page from the pager's adapter and returns the URL its
     * WebView loaded.
     */
    private static String pageUrl(RatgeberActivity ratgeber, int page) {
        ViewPager pager = ratgeber.findViewById(R.id.pager);
        return lastUrl(((RatgeberActivity.RatgeberAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.web_view));
    }

    /**
     * The app's WebView component wraps a platform WebView. The last URL is read from the inner
     * view's shadow.
     */
    private static String lastUrl(Object view) {
        return shadowOf(((de.sydatia.schwangerschaft.components.WebView) view).getWebView()).getLastLoadedUrl();
    }
}
