/*
 * Provides the data privacy and imprint pages as HTML, either from a request handler's cache, by
 * triggering a fetch, or as an offline page built from a local template. setup must run first,
 * because it creates the PelrerexRequestHandler that the cached and fetch paths call. The two URL
 * setters must run before those paths and before the offline builders, which all read the stored
 * URL strings. Tracking consent is kept in PelrerexSharedPreferences, and withdrawing it also
 * wipes WebView cookies.
 */
package pelrerex.manager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.CookieManager;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.FileHandler;

import pelrerex.request.PelrerexRequestHandler;
import pelrerex.shared_preferences.PelrerexSharedPreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PelrerexManager implements PelrerexManagerInterface {

    //region members

    private static final String HTML_TEXT_PLACEHOLDER = "textPlaceholder";
    /**
     * Together with HTML_TEXT_PLACEHOLDER, these are tokens in the offline template that
     * getOfflineHtml replaces with the page URL and the retry text.
     */
    private static final String HTML_URL_PARAM_PLACEHOLDER = "urlParamPlaceholder";
    private static final String HTML_RELOAD_TEXT_PLACEHOLDER = "reloadTextPlaceholder";

    /**
     * Both URL strings stay null until their setters run; a later call replaces the earlier value.
     */
    private String mDataPrivacyUrlString;
    private String mImprintUrlString;
    /**
     * Created in setup; the cached and fetch helpers dereference it.
     */
    private PelrerexRequestHandler mPelrerexRequestHandler;

    //endregion

    //region overridden methods

    @Override
    public void setup(Context context) {
        mPelrerexRequestHandler = new PelrerexRequestHandler(context);
    }

    @Override
    public boolean userHasAllowedTracking() {
        return PelrerexSharedPreferences.isTrackingAllowed();
    }

    @Override
    public void setUserHasAllowedTracking(boolean userHasAllowedTracking) {
        Log.i(getClass().getName(), "Setting tracking permission to " + (userHasAllowedTracking ? "true" : "false"));
        PelrerexSharedPreferences.setTrackingAllowed(userHasAllowedTracking);

        // clear the cookies of the webview when the user has withdrawn the tracking consent
        if (!userHasAllowedTracking) {
            // API 21 and later use removeAllCookies, here with no completion callback; older
            // versions fall back to removeAllCookie. Granting consent leaves cookies untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
        }
    }

    @Override
    public void setDataPrivacyUrlString(@NonNull String dataPrivacyUrlString) {
        Log.i(getClass().getName(),"Setting data privacy url string: " + dataPrivacyUrlString);
        mDataPrivacyUrlString = dataPrivacyUrlString;
    }

    @Override
    public void setImprintUrlString(@NonNull String imprintUrlString) {
        Log.i(getClass().getName(),"Setting imprint url string: " + imprintUrlString);
        mImprintUrlString = imprintUrlString;
    }

    @Override
    @Nullable
    public String getCachedDataPrivacyHtml() {
        Log.i(getClass().getName(), "Trying to get cached version of data privacy html.");
        return getCachedHtmlString(mDataPrivacyUrlString);
    }

    @Override
    @Nullable
    public String getCachedImprintHtml() {
        Log.i(getClass().getName(), "Trying to get cached version of imprint html.");
        return getCachedHtmlString(mImprintUrlString);
    }

    @Override
    public void fetchDataPrivacyHtml() {
        Log.i(getClass().getName(), "Fetching data privacy html.");
        fetchData(mDataPrivacyUrlString);
    }

    @Override
    public void fetchImprintHtml() {
        Log.i(getClass().getName(), "Fetching imprint html.");
        fetchData(mImprintUrlString);
    }

    @Override
    @Nullable
    public String getDataPrivacyOfflineHtml(Context context) {
        // Both offline pages share the template named by url_offline and differ only in
        // description and target URL.
        return getOfflineHtml(context, context.getString(R.string.url_offline), context.getString(R.string.data_privacy_offline_description), mDataPrivacyUrlString);
    }

    @Override
    @Nullable
    public String getImprintOfflineHtml(Context context) {
        return getOfflineHtml(context, context.getString(R.string.url_offline), context.getString(R.string.imprint_offline_description), mImprintUrlString);
    }

    //endregion

    //region private methods

    @Nullable
    private String getCachedHtmlString(String urlString) {
        String cachedHtmlString;
        try {
            // A string that new URL rejects is logged and yields null instead of an exception.
            cachedHtmlString = mPelrerexRequestHandler.getCachedHtmlString(new URL(urlString));
        } catch (MalformedURLException e) {
            Log.e(getClass().getName(), "Cannot fetch cached html string since url is malformed!");
            cachedHtmlString = null;
        }
        return cachedHtmlString;
    }

    private void fetchData(String urlString) {
        try {
            // The fetch runs through the handler; a malformed URL string is only logged, so the
            // caller gets no signal.
            mPelrerexRequestHandler.fetchData(new URL(urlString));
        } catch (MalformedURLException e) {
            Log.e(getClass().getName(), "Cannot fetch data since url is malformed!");
        }
    }

    @Nullable
    private String getOfflineHtml(Context context, String fileName, String description, String urlString) {
        String html;
        try {
            // Replacements run in order on the whole text and replace every occurrence, so a
            // placeholder token inside the inserted description would itself be replaced by the
            // next step.
            html = FileHandler.getStringFromFile(fileName, context)
                    .replace(HTML_TEXT_PLACEHOLDER, description)
                    .replace(HTML_URL_PARAM_PLACEHOLDER, urlString)
                    .replace(HTML_RELOAD_TEXT_PLACEHOLDER, context.getString(R.string.offline_retry));
            Log.i(getClass().getName(), "Successfully read offline html.");
        } catch (IOException e) {
            // A template that cannot be read gives null, which the public offline getters pass on
            // unchanged.
            html = null;
            Log.e(getClass().getName(), "Error while trying to read offline html.");
        }
        return html;
    }

    //endregion
}
