package pelrerex.util;

import android.content.Context;

import de.sydatia.schwangerschaft.extensions.HelpersKt;

public class PelrerexUtil {

    /**
     * Adds the query parameter "tracking", "1" when the user has allowed tracking and "0" when
     * not, with '?' when the url has no query yet and '&' otherwise.
     */
    public static String appendTrackingParamToString(String urlString, boolean trackingAllowed) {
        // Only looks for a '?' anywhere in the string. Example: "a.html" with true gives
        // "a.html?tracking=1"; "a.html?x=2" with false gives "a.html?x=2&tracking=0".
        String separator = urlString.indexOf('?') < 0 ? "?" : "&";
        return urlString + separator + "tracking=" + (trackingAllowed ? "1" : "0");
    }

    /**
     * Returns TRUE if the device has a connected network, FALSE otherwise.
     */
    public static boolean isInternetConnectionAvailable(Context context) {
        return HelpersKt.hasNetworkConnectivity(context);
    }
}
