/*
 * Checks that an alarm added through AlarmData is scheduled with the shadowed AlarmManager, and
 * that firing its PendingIntent posts a notification only while ApplicationData has notifications
 * on. Weekly alarms are derived from the due date given to setDueDate. The second test clears the
 * AlarmData singleton by reflection, so cancelling must work from a freshly built instance and
 * what commit kept, not from the object that scheduled them.
 */
package de.sydatia.schwangerschaft.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.util.ApplicationData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmDataTest extends AppTest {

    @Test
    public void aFiredAlarmShowsItsTextUnlessNotificationsAreOff() throws Exception {
        // The alarm is set one minute ahead so it is still in the future when scheduled;
        // getNextScheduledAlarm returns it.
        AlarmData.getInstance(app).addAlarm(app, new Alarm("Hebamme", System.currentTimeMillis() + 60000));
        ScheduledAlarm alarm = alarmManager().getNextScheduledAlarm();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        ApplicationData.getInstance(app).setNotificationEnabled(false);
        // send() delivers the alarm's broadcast at once, whatever its trigger time, so the
        // notification switch is tested without waiting.
        alarm.operation.send();
        idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        ApplicationData.getInstance(app).setNotificationEnabled(true);
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Hebamme", shadowOf(posted.get(0)).getContentText());
    }

    @Test
    public void weeklyAlarmsStartTheComingWeeksAndAreCancelledAfterReload() throws Exception {
        // Due in 20 days, week starts fall 6 and 13 days from today (14 and 7 days before the due
        // date), giving exactly two alarms.
        setDueDate(20); // today is in week 38
        AlarmData.getInstance(app).addSydatiaAlarms(app);
        AlarmData.getInstance(app).commit(app);

        List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>(alarmManager().getScheduledAlarms());
        // Sorting puts the alarms in trigger order, so the earlier week comes first.
        Collections.sort(alarms);
        assertEquals(2, alarms.size());
        assertWeekStart(alarms.get(0), 6, "39.Woche! "); // 14 days before the due date
        assertWeekStart(alarms.get(1), 13, "40.Woche! "); // 7 days before it

        Field instance = AlarmData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new AlarmData.
        instance.set(null, null);
        AlarmData.getInstance(app).cancelSydatiaAlarms(app);
        assertEquals(0, alarmManager().getScheduledAlarms().size());
    }

    private static void assertWeekStart(ScheduledAlarm alarm, int daysFromToday, String text) {
        Calendar start = Calendar.getInstance();
        // Builds midnight of today plus the given days; Calendar is lenient by default, so a day
        // past the month's end rolls into the next month.
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH) + daysFromToday, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), alarm.triggerAtTime);
        // Only the start of the text, the week label, is checked.
        assertTrue(shadowOf(alarm.operation).getSavedIntent().getStringExtra(AlarmReceiver.EXTRA_TEXT).startsWith(text));
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }
}
