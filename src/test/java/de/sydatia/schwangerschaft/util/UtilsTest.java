/*
 * Robolectric tests on the AppTest base check three helpers. The first checks how the number of
 * days left to the due date maps to a pregnancy week. The second checks that objects serialized to
 * files or stored in ApplicationData come back equal, and that a missing file gives null. The
 * third checks how trackSavedData formats its event when nothing is stored.
 */
package de.sydatia.schwangerschaft.util;

import android.app.Activity;

import com.appboy.Appboy;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.sydatia.schwangerschaft.AppTest;

import java.util.ArrayList;
import java.util.Arrays;

import pelrerex.manager.PelrerexManagerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UtilsTest extends AppTest {

    /**
     * Sets the due date the given number of days ahead and asserts that getDaysDifference reports
     * exactly that number before the week is read, so a wrong week cannot hide a wrong day count.
     */
    private int weekWithDueIn(int days) {
        setDueDate(days);
        assertEquals(days, Utils.getDaysDifference(app));
        return Utils.getCurrentWeek(app);
    }

    @Test
    public void theDueDateClosesWeekForty() {
        // 280 days left is week 1, and every 7 fewer days moves one week on: 8 days left is still
        // week 39, and 7 days left is already week 40.
        assertEquals(1, weekWithDueIn(280));
        assertEquals(2, weekWithDueIn(273));
        assertEquals(39, weekWithDueIn(8));
        assertEquals(40, weekWithDueIn(7));
        assertEquals(40, weekWithDueIn(1));
        assertEquals(41, weekWithDueIn(0));
        assertEquals(41, weekWithDueIn(-3));
    }

    @Test
    public void serializedObjectsComeBackAndMissingFilesGiveNull() {
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList("a", "b"));
        SerializeUtil.serialize(app, "paths.object", paths);
        assertEquals(paths, SerializeUtil.deSerialize(app, "paths.object"));
        assertNull(SerializeUtil.deSerialize(app, "missing.object"));

        for (int i = 0; i < 500; i++) { // more than one decoded chunk of the stored Base64
            paths.add("file:///p/Image_week_" + i + ".jpg");
        }
        ApplicationData.getInstance(app).putObjectValue(paths, "paths");
        assertEquals(paths, ApplicationData.getInstance(app).getObjectValue("paths"));
    }

    @Test
    public void savedDataWithNothingStoredIsTrackedAsEmpty() {
        PelrerexManagerFactory.getPelrerexManager().setUserHasAllowedTracking(true);
        TrackingUtils.trackSavedData(Robolectric.buildActivity(Activity.class).get(), "WelcomeScreen", "Gespeichert");
        assertEquals("WelcomeScreen | Gespeichert | - | - | - | - | -", Appboy.getInstance(app).getLoggedEvents().get(0));
    }
}
