package pelrerex.util;

import android.content.Context;
import android.support.annotation.Nullable;

import de.sydatia.schwangerschaft.extensions.HelpersKt;

public class PelrerexUtil {

    /**
     * Name of the query parameter that tells the web pages whether the user has allowed tracking;
     * its value is "1" when allowed and "0" when not.
     */
    public static final String TRACKING_PARAM_NAME = "tracking";

    private static final String TRACKING_ALLOWED_VALUE = "1";
    private static final String TRACKING_DENIED_VALUE = "0";

    /**
     * Adds the tracking parameter to the url, with '?' when the url has no query yet and '&'
     * otherwise; a fragment ("#...") stays at the end. If the url already carries the tracking
     * parameter, its value is replaced instead, so the url never holds it twice.
     *
     * @return the url with the tracking parameter, or null for a null url
     */
    @Nullable
    public static String appendTrackingParamToString(@Nullable String urlString, boolean trackingAllowed) {
        if (urlString == null) {
            return null;
        }
        String param = TRACKING_PARAM_NAME + "=" + (trackingAllowed ? TRACKING_ALLOWED_VALUE : TRACKING_DENIED_VALUE);

        String fragment = "";
        String withoutFragment = urlString;
        int fragmentIndex = urlString.indexOf('#');
        if (fragmentIndex >= 0) {
            fragment = urlString.substring(fragmentIndex);
            withoutFragment = urlString.substring(0, fragmentIndex);
        }

        int queryIndex = withoutFragment.indexOf('?');
        if (queryIndex < 0) {
            return withoutFragment + "?" + param + fragment;
        }

        String query = withoutFragment.substring(queryIndex + 1);
        String[] parts = query.split("&", -1);
        boolean hasTrackingParam = false;
        for (int i = 0; i < parts.length; i++) {
            if (isTrackingParam(parts[i])) {
                hasTrackingParam = true;
                break;
            }
        }

        if (!hasTrackingParam) {
            String separator = query.isEmpty() || query.endsWith("&") ? "" : "&";
            return withoutFragment + separator + param + fragment;
        }

        // The first tracking parameter gets the new value, any further ones are dropped.
        StringBuilder result = new StringBuilder(withoutFragment.substring(0, queryIndex + 1));
        boolean replaced = false;
        boolean first = true;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (isTrackingParam(part)) {
                if (replaced) {
                    continue;
                }
                part = param;
                replaced = true;
            }
            if (!first) {
                result.append('&');
            }
            result.append(part);
            first = false;
        }
        return result.append(fragment).toString();
    }

    /**
     * Returns TRUE if the device has a connected network, FALSE otherwise (also for a null
     * context).
     */
    public static boolean isInternetConnectionAvailable(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        return HelpersKt.hasNetworkConnectivity(context);
    }

    private static boolean isTrackingParam(String queryPart) {
        int equalsIndex = queryPart.indexOf('=');
        String name = equalsIndex >= 0 ? queryPart.substring(0, equalsIndex) : queryPart;
        return TRACKING_PARAM_NAME.equals(name);
    }
}
