/*
 * Robolectric tests of the calendar screens: the month grid, the per-day list, and the appointment
 * editor with its reminder alarms. Taps go through real views and dialogs. Whenever an activity
 * starts another, the test builds that one from the intent it was sent. On saving, the test passes
 * the editor's result code back to the list with receiveResult, as the system would. Scheduled
 * alarms are read from the shadow AlarmManager, and appointments from KalenderDataHandler.
 */
package de.sydatia.schwangerschaft.calender;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.KalenderDataHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KalenderTest extends AppTest {

    @Test
    public void aTapOnADayOfTheShownMonthOpensThatDay() {
        setDueDate(14); // today starts week 39
        CalenderActivity kalender = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        idle();
        KalenderFragment fragment = (KalenderFragment) kalender.getSupportFragmentManager()
                .findFragmentById(R.id.kalender_frame);
        // The fragment holds two grids; the date grid is the one that is not the weekday header.
        GridView days = dateGrid((ViewGroup) fragment.getView(), fragment.getWeekdayGridView());
        Calendar today = midnight(0);
        int position = 0;
        // Finds today's cell. The grid's items are midnight Dates, so today's midnight matches one
        // exactly.
        while (!today.getTime().equals(days.getItemAtPosition(position))) {
            position++;
        }
        assertEquals(2, cell(days, position).getChildCount()); // day number and week corner
        // Tomorrow starts no week, so its cell holds only the day number.
        assertEquals(1, cell(days, position + 1).getChildCount());

        // A tap on a day outside the shown month starts nothing.
        days.performItemClick(cell(days, 41), 41, 41); // always a day of the next month
        assertNull(shadowOf(kalender).getNextStartedActivity());
        days.performItemClick(cell(days, position), position, position);
        Intent intent = shadowOf(kalender).getNextStartedActivity();
        // Tapping today opens the day list with that Date as its extra.
        assertEquals(today.getTime(), intent.getSerializableExtra(KalenderlistActivity.KEY_DATE));

        KalenderlistActivity list = Robolectric.buildActivity(KalenderlistActivity.class, intent).setup().get();
        idle();
        assertEquals(header(today), ((TextView) list.findViewById(R.id.tv_header)).getText().toString());
        // The right arrow moves the list one day on, and the header follows.
        list.findViewById(R.id.tv_right).performClick();
        idle();
        today.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(header(today), ((TextView) list.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void anAppointmentIsAddedEditedAndDeletedWithItsReminder() {
        Calendar day = midnight(1);
        // The list opens on tomorrow, so the appointment and alarms below fall on that day.
        Intent open = new Intent(app, KalenderlistActivity.class).putExtra(KalenderlistActivity.KEY_DATE, day.getTime());
        KalenderlistActivity list = Robolectric.buildActivity(KalenderlistActivity.class, open).setup().get();
        idle();
        list.getActionBar().getCustomView().findViewById(R.id.iv_drawer_plus).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        NewerTerminActivity termin = Robolectric.buildActivity(NewerTerminActivity.class, add).setup().get();

        // Saving without a name shows a toast and keeps the editor open.
        termin.findViewById(R.id.btn_save).performClick();
        assertEquals("Envet Event Name", ShadowToast.getTextOfLatestToast());
        assertFalse(termin.isFinishing());

        ((TextView) termin.findViewById(R.id.et_name)).setText("Hebamme");
        setTime(termin, R.id.btn_time_start, 10, 30);
        setTime(termin, R.id.btn_time_end, 11, 15);
        setReminder(termin, 3); // 2 std
        save(list, add, termin, R.id.btn_save);
        assertEquals("10:30 - 11:15 Hebamme", row(dayList(list)));
        // The 10:30 start less the two-hour reminder gives one alarm at 8:30.
        assertAlarms(day, 8, 30);

        // Tapping the first row opens the editor on that appointment.
        dayList(list).performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        termin = Robolectric.buildActivity(NewerTerminActivity.class, edit).setup().get();
        ((TextView) termin.findViewById(R.id.et_name)).setText("Hebammenkurs");
        setReminder(termin, 1); // wenn fällig
        save(list, edit, termin, R.id.btn_save);
        assertEquals("10:30 - 11:15 Hebammenkurs", row(dayList(list)));
        // With the reminder at the start time, the alarm moves to 10:30.
        assertAlarms(day, 10, 30);

        dayList(list).performItemClick(null, 0, 0);
        edit = shadowOf(list).getNextStartedActivity();
        termin = Robolectric.buildActivity(NewerTerminActivity.class, edit).setup().get();
        Calendar nextDay = midnight(2);
        DatePickerDialog picker = (DatePickerDialog) open(termin, R.id.btn_date);
        picker.updateDate(nextDay.get(Calendar.YEAR), nextDay.get(Calendar.MONTH), nextDay.get(Calendar.DAY_OF_MONTH));
        ok(picker);
        // Changing the date moves the appointment from day to nextDay, and its alarm moves with
        // it.
        save(list, edit, termin, R.id.btn_save);
        assertEquals("Hebammenkurs", KalenderDataHandler.getInstance(app).getItems(nextDay.getTime()).items.get(0).title);
        assertTrue(KalenderDataHandler.getInstance(app).getItems(day.getTime()).items.isEmpty());
        assertAlarms(nextDay, 10, 30);

        dayList(list).performItemClick(null, 0, 0);
        edit = shadowOf(list).getNextStartedActivity();
        termin = Robolectric.buildActivity(NewerTerminActivity.class, edit).setup().get();
        picker = (DatePickerDialog) open(termin, R.id.btn_date); // a day picked, then discarded
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ok(picker);
        save(list, edit, termin, R.id.btn_discard);
        // Discarding removes the appointment and its alarm: no pager day lists it, nextDay is
        // empty, and no alarm is left.
        assertNull(dayList(list));
        assertTrue(KalenderDataHandler.getInstance(app).getItems(nextDay.getTime()).items.isEmpty());
        assertAlarms(day);
    }

    /**
     * Clicks the given editor button and asserts that the editor finishes. Then it hands the
     * editor's result code to the list for the intent that started it, and idles so the list
     * refreshes.
     */
    private void save(KalenderlistActivity list, Intent started, NewerTerminActivity termin, int button) {
        termin.findViewById(button).performClick();
        idle();
        assertTrue(termin.isFinishing());
        shadowOf(list).receiveResult(started, shadowOf(termin).getResultCode(), null);
        idle();
    }

    /**
     * Clicks a button and returns the dialog it opened. Date and time pickers are both
     * AlertDialogs.
     */
    private static AlertDialog open(NewerTerminActivity termin, int button) {
        termin.findViewById(button).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void setTime(NewerTerminActivity termin, int button, int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) open(termin, button);
        dialog.updateTime(hour, minute);
        ok(dialog);
    }

    /**
     * position is the number picker's value, which selects among the reminder choices.
     */
    private static void setReminder(NewerTerminActivity termin, int position) {
        AlertDialog dialog = open(termin, R.id.btn_erinnerung);
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(position);
        ok(dialog);
    }

    /**
     * Confirms a dialog with its positive button and lets the resulting work run.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The alarms now scheduled are exactly the given times (hour, minute pairs) on day, to the
     * second: a day picked in the date dialog keeps the milliseconds of the moment it was picked.
     */
    private void assertAlarms(Calendar day, int... hourMinute) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class))
                .getScheduledAlarms();
        // Two ints make one alarm, so with no pairs no alarm may be left.
        assertEquals(hourMinute.length / 2, alarms.size());
        // Times are compared only when there is a single alarm, which is the most these tests
        // expect.
        if (alarms.size() == 1) {
            // A clone, so the caller's day stays at midnight.
            Calendar expected = (Calendar) day.clone();
            expected.set(Calendar.HOUR_OF_DAY, hourMinute[0]);
            expected.set(Calendar.MINUTE, hourMinute[1]);
            // Compared in whole seconds: dividing by 1000 drops milliseconds, so 8:30:00.250 and
            // 8:30:00.000 give the same value.
            assertEquals(expected.getTimeInMillis() / 1000, alarms.get(0).triggerAtTime / 1000);
        }
    }

    /**
     * The list of the pager's day that has appointments, or null if none has.
     */
    private static ListView dayList(KalenderlistActivity list) {
        ViewGroup pager = (ViewGroup) list.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView listView = (ListView) pager.getChildAt(i).findViewById(R.id.lv_items);
            // A row's text is its status and name joined by one space. Trimmed, it is empty only
            // when both parts are.
            if (!row(listView).trim().isEmpty()) {
                return listView;
            }
        }
        return null;
    }

    private static String row(ListView listView) {
        // Builds the first row from the adapter instead of reading an on-screen child.
        View row = listView.getAdapter().getView(0, null, listView);
        return ((TextView) row.findViewById(R.id.tv_status)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_name)).getText();
    }

    private static GridView dateGrid(ViewGroup root, View weekdays) {
        // Scans the children in order for the first GridView that is not the weekday header.
        for (int i = 0; ; i++) {
            if (root.getChildAt(i) instanceof GridView && root.getChildAt(i) != weekdays) {
                return (GridView) root.getChildAt(i);
            }
        }
    }

    private static FrameLayout cell(GridView days, int position) {
        // Builds a fresh cell view for the position from the adapter.
        return (FrameLayout) days.getAdapter().getView(position, null, days);
    }

    private static String header(Calendar day) {
        // German month names, as the list header shows them, for example 05 März 2024.
        return new SimpleDateFormat("dd MMMM yyyy", Locale.GERMANY).format(day.getTime());
    }

    private static Calendar midnight(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        // The lenient Calendar rolls day overflow into the next month: on the 31st, +1 gives the
        // 1st of the next month.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) + daysFromToday, 0, 0, 0);
        // The six-field set leaves milliseconds as they were, so they are cleared here. Only then
        // do the grid's Dates compare equal.
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
