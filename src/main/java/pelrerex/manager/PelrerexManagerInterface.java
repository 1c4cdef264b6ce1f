package pelrerex.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface PelrerexManagerInterface {

    void setup(Context context);

    /**
     * Returns TRUE if the user has allowed (and not denied) tracking, FALSE otherwise
     *
     * @return boolean for tracking permission
     */
    boolean userHasAllowedTracking();

    /**
     * You can set the boolean for tracking permission by the user
     *
     * @param userHasAllowedTracking
     */
    void setUserHasAllowedTracking(boolean userHasAllowedTracking);

    /**
     * This method is used to give the PELREREX Manager the specific url string from which
     * the data privacy html can be fetched.
     *
     * @see #setup(Context)
     * @param dataPrivacyUrlString   The url string from which the data privacy html can be fetched.
     */
    void setDataPrivacyUrlString(@NonNull String dataPrivacyUrlString);

    /**
     * This method is used to give the PELREREX Manager the specific url string from which
     * the imprint html can be fetched.
     *
     * @see #setup(Context)
     * @param imprintUrlString   The url string from which the imprint html can be fetched.
     */
    void setImprintUrlString(@NonNull String imprintUrlString);

    /**
     * Gets the saved html code string of the data privacy page.
     * Note: You can give this html code to a webview and call "loadDataWithBaseURL()" to set it as the webview content
     *
     * @return String                html code string from Webview cache
     */
    @Nullable
    String getCachedDataPrivacyHtml();

    /**
     * Gets the saved html code string of the imprint page.
     * Note: You can give this html code to a webview and call "loadDataWithBaseURL()" to set it as the webview content
     *
     * @return String                html code string from Webview cache
     */
    @Nullable
    String getCachedImprintHtml();

    /**
     * Loads the html code string of the data privacy page
     */
    void fetchDataPrivacyHtml();

    /**
     * Loads the html code string of the imprint page
     */
    void fetchImprintHtml();

    /**
     * Gets the offline html code string of the data privacy page.
     * Note: You can give this html code to a webview and call "loadDataWithBaseURL()" to set it as the webview content
     *
     * @return String                offline html code string
     */
    @Nullable
    String getDataPrivacyOfflineHtml(Context context);

    /**
     * Gets the offline html code string of the imprint page.
     * Note: You can give this html code to a webview and call "loadDataWithBaseURL()" to set it as the webview content
     *
     * @return String                offline html code string
     */
    @Nullable
    String getImprintOfflineHtml(Context context);
}
