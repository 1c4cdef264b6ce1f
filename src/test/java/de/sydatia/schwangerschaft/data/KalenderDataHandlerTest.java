/*
 * Unit tests of KalenderDataHandler. Events are grouped by calendar day whatever their time of
 * day, and update and delete address an event by its index within that day. A second test pins how
 * an event's alarm time combines the event's date with its start time and its lead hours.
 */
package de.sydatia.schwangerschaft.data;

import org.junit.Test;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.data.KalenderDataHandler.KalenderEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class KalenderDataHandlerTest extends AppTest {

    @Test
    public void eventsAreKeptPerDayAndUpdatedOrDeletedByIndex() {
        KalenderDataHandler data = KalenderDataHandler.getInstance(app);
        Calendar morning = at(2024, Calendar.MARCH, 5, 8, 0);
        Calendar evening = at(2024, Calendar.MARCH, 5, 21, 45);
        Calendar nextDay = at(2024, Calendar.MARCH, 6, 8, 0);
        KalenderEvent first = event(morning);
        KalenderEvent second = event(evening);
        KalenderEvent other = event(nextDay);
        data.add(morning, first);
        data.add(evening, second);
        data.add(nextDay, other);
        // Same-day events come back in the order they were added, and any time on that day reads
        // them.
        assertEquals(Arrays.asList(first, second), data.getItems(evening.getTime()).items);

        KalenderEvent changed = event(morning);
        // Replaces index 1 on the 5th; the evening time only picks the day.
        data.update(evening, 1, changed);
        data.update(evening, 2, event(morning)); // no such index: nothing changes
        assertEquals(Arrays.asList(first, changed), data.getItems(morning.getTime()).items);

        data.delete(morning, 0);
        data.delete(morning, 5);
        data.delete(nextDay, 0);
        // Deleting beyond the day's list changes nothing, and the 5th keeps only changed.
        assertEquals(Collections.singletonList(changed), data.getItems(morning.getTime()).items);
        assertEquals(0, data.getItems(nextDay.getTime()).items.size());
        // The day left empty no longer appears among the dates, so only changed's date remains.
        assertEquals(Collections.singletonList(changed.date), data.getAllDates());
    }

    @Test
    public void theAlarmIsTheStartTimeOnTheEventsDayLessTheLeadHours() {
        KalenderEvent event = event(at(2024, Calendar.MAY, 3, 9, 0));
        event.timeStart = at(2024, Calendar.MAY, 1, 14, 30).getTime();
        // The date comes from the event (3 May) and the time of day from timeStart (14:30).
        assertEquals(at(2024, Calendar.MAY, 3, 14, 30), event.getAlarmTime()); // no lead time (-1)
        event.before = 15;
        // 3 May 14:30 less 15 lead hours gives 2 May 23:30.
        assertEquals(at(2024, Calendar.MAY, 2, 23, 30), event.getAlarmTime());
    }

    private static KalenderEvent event(Calendar time) {
        return new KalenderEvent(time.getTime());
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so equal arguments give equal calendars.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }
}
