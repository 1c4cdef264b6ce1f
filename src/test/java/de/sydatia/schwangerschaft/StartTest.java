/*
 * Robolectric tests of the splash start. Each test runs SplashActivity through its lifecycle, lets
 * its queued work run, and then checks two things: which screen it hands over to, and what the
 * visit counter and Appboy record. The seven-day visit window is read through ApplicationData. The
 * second test moves the window's start back by writing the user.details preferences. Appboy is
 * read back through its logged events and its log tag.
 */
package de.sydatia.schwangerschaft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.appboy.Appboy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import de.sydatia.schwangerschaft.util.ApplicationData;

import pelrerex.manager.PelrerexManagerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is a long, so multiples such
     * as 7 * DAY stay out of int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Starts the splash and asserts that it finishes. Returns the intent it started next, for the
     * caller to check.
     */
    private Intent start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the splash's queued work run before finishing and the next intent are checked.
        idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensWelcome() {
        assertEquals(WelcomeActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void storedNameOpensDashboard() {
        // With a stored profile, the splash sends the user to the dashboard instead of the welcome
        // screen.
        setProfile("Emma", "FEMALE", 100);
        assertEquals(DashboardActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void visitsAreCountedWithinSevenDaysAndFromTheSixthAFanIsLoggedWithConsent() {
        // A fixed ANDROID_ID, which Appboy's changeUser reports once consent is given.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // Starts a fresh window. Six starts below leave a count of seven, so the reset itself
        // counts as the first visit and the loop's starts are visits 2 to 6.
        ApplicationData.getInstance(app).resetDaysDiffence();
        for (int visit = 2; visit <= 6; visit++) {
            start();
        }
        // Six visits, yet no fan event and no user change, because tracking consent has not been
        // given yet.
        assertEquals(0, count(Appboy.getInstance(app).getLoggedEvents(), "fan (>5 visits in 7d)"));
        assertFalse(changedUserTo("device-7"));

        // Consent is granted, so the next start is visit seven.
        PelrerexManagerFactory.getPelrerexManager().setUserHasAllowedTracking(true);
        start();
        // setVisitCount counts one more visit and returns the total, so subtracting one reads what
        // the starts left: 7.
        assertEquals(7, ApplicationData.getInstance(app).setVisitCount() - 1);
        // Exactly one fan event: the six visits before consent logged none.
        assertEquals(1, count(Appboy.getInstance(app).getLoggedEvents(), "fan (>5 visits in 7d)"));
        assertFalse(Appboy.getInstance(app).getLoggedEvents().contains("users (no pi for >10d)"));
        assertTrue(changedUserTo("device-7"));
    }

    /**
     * True if Appboy's log tag holds a changeUser line for exactly this id.
     */
    private static boolean changedUserTo(String userId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Appboy")) {
            if (item.msg.equals("changeUser " + userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWindowOfSevenDaysOrMoreStartsAgain() {
        ApplicationData.getInstance(app).resetDaysDiffence();
        ApplicationData.getInstance(app).setVisitCount();
        ApplicationData.getInstance(app).setVisitCount();
        SharedPreferences prefs = app.getSharedPreferences("user.details", Context.MODE_PRIVATE);
        // Moves the window's start back exactly seven days, the boundary at which a new window
        // begins.
        prefs.edit().putLong("last_saved_time", System.currentTimeMillis() - 7 * DAY).commit();

        start();

        // The window restarted: zero days since its start. The count no longer carries on from the
        // two visits added above, so setVisitCount returns 2.
        assertEquals(0, ApplicationData.getInstance(app).getDaysDiffernce(System.currentTimeMillis()));
        assertEquals(2, ApplicationData.getInstance(app).setVisitCount());
        assertFalse(Appboy.getInstance(app).getLoggedEvents().contains("fan (>5 visits in 7d)"));
    }

    /**
     * Counts exact matches, so a value logged twice counts 2. This is what lets the fan test
     * assert a single event.
     */
    private static int count(java.util.List<String> list, String value) {
        int n = 0;
        for (String s : list) {
            if (s.equals(value)) {
                n++;
            }
        }
        return n;
    }
}
