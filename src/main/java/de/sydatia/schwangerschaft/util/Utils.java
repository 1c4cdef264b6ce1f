package de.sydatia.schwangerschaft.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.appboy.Appboy;

import de.sydatia.schwangerschaft.MainApp;
import de.sydatia.schwangerschaft.WebViewActivity;
import de.sydatia.schwangerschaft.services.ServerSettingsService;

import pelrerex.manager.PelrerexManagerFactory;

import java.io.File;
import java.util.Calendar;

public class Utils {

    private static final long DAY_IN_MILLIS = 1000L * 60 * 60 * 24;

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Whole days from today to the stored due date; negative once the date has passed.
     */
    public static int getDaysDifference(Context context) {
        Calendar due = Calendar.getInstance();
        due.setTime(ApplicationData.getInstance(context).getDate());
        Calendar today = Calendar.getInstance();
        // Both set to midnight, so the time of day of now and of the stored date does not count.
        clearTime(due);
        clearTime(today);
        // Rounded, so a day that is 23 or 25 hours long across a clock change still counts as one.
        return (int) Math.round((due.getTimeInMillis() - today.getTimeInMillis()) / (double) DAY_IN_MILLIS);
    }

    /**
     * The pregnancy week of today. The due date closes week 40: the seven days before it are week
     * 40, the seven before those week 39, and so on; the due date itself starts week 41.
     */
    public static int getCurrentWeek(Context context) {
        int days = getDaysDifference(context);
        // Example: days 1 to 7 give week 40, day 0 gives 41, and day 8 gives 39. floor rather than
        // integer division keeps -1 / 7 at -1, not 0.
        return 40 - (int) Math.floor((days - 1) / 7.0);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to nearest: 3 dp at density 2.625 is 7.875, giving 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Deletes everything the app keeps in its data folder (files, preferences, caches).
     */
    public static void clearApplicationData(Context context) {
        File appDir = context.getFilesDir().getParentFile();
        String[] children = appDir.list();
        if (children != null) {
            for (String child : children) {
                // Everything in the data folder except the lib entry is deleted.
                if (!child.equals("lib")) {
                    deleteDir(new File(appDir, child));
                }
            }
        }
    }

    /**
     * Children go first, because a directory is deleted only when empty. Failures below are
     * ignored; the result is that of dir alone.
     */
    private static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void sendEvent(Activity activity, String category, String action) {
        // Logged as a single event name, e.g. "category | action".
        logEvent(activity, category + " | " + action);
    }

    public static void sendEvent(Activity activity, String category, String action, String label) {
        logEvent(activity, category + " | " + action + " | " + label);
    }

    public static void sendScreenEvent(Activity activity, String screenName) {
        logEvent(activity, screenName);
    }

    /**
     * Analytics go out only with the user's consent and while data tracking is switched on.
     */
    private static void logEvent(Activity activity, String event) {
        if (activity != null && PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()
                && ApplicationData.getInstance(activity).isDataTrackingEnabled()) {
            Appboy.getInstance(activity).logCustomEvent(event);
        }
    }

    /**
     * The sponsor banner: opens the sponsor's link when the server settings switch it on.
     */
    public static void viewAdd(Activity activity) {
        ServerSettingsService.Settings.Button button = MainApp.getInstance().getServerSettings().getSponsoring().getButton();
        if (button.getShow() && !button.getButton_link().isEmpty()) {
            activity.startActivity(WebViewActivity.buildIntent(activity, button.getButton_link(), null));
        }
    }
}
