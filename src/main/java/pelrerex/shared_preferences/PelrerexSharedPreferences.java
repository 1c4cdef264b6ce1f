package pelrerex.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the user's tracking consent in the app's shared preferences. The context is handed over
 * by the request handler when the PELREREX manager is set up; until then tracking reads as not
 * allowed and changes are not stored.
 */
public class PelrerexSharedPreferences {

    private static final String TAG = "PelrerexSharedPrefs";

    private static final String PREFERENCES_NAME = "pelrerex_preferences";
    private static final String KEY_TRACKING_ALLOWED = "tracking_allowed";

    /**
     * Shared by all callers. Only the application context is stored where one exists, so an
     * activity handed to init is not held after it ends.
     */
    private static Context sContext = null;

    /**
     * Remembers the application context of the given context for all later reads and writes.
     */
    public static void init(Context context) {
        // A null context is ignored and keeps any context given earlier.
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        sContext = applicationContext != null ? applicationContext : context;
    }

    /**
     * Returns TRUE only if the user has allowed tracking; FALSE before any choice and when no
     * context was given yet.
     */
    public static boolean isTrackingAllowed() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }
        // False is the default when no choice was ever stored.
        return preferences.getBoolean(KEY_TRACKING_ALLOWED, false);
    }

    public static void setTrackingAllowed(boolean trackingAllowed) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            Log.e(TAG, "Cannot save tracking permission since no context was given yet!");
            return;
        }
        // apply() writes to disk in the background; a read right after already sees the new value.
        preferences.edit().putBoolean(KEY_TRACKING_ALLOWED, trackingAllowed).apply();
    }

    private static SharedPreferences getPreferences() {
        if (sContext == null) {
            return null;
        }
        return sContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
