package de.sydatia.schwangerschaft.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.SerializeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Process-wide list of scheduled reminders, persisted as one serialized object in the file named
 * by fileName. Appointment alarms and the weekly pregnancy alarms are kept apart, so the weekly
 * ones can be cancelled after the due date has changed. Changes are written only by commit.
 */
public class AlarmData implements Serializable {

    /**
     * Changing this makes the stored file unreadable; getInstance would then start empty.
     */
    private static final long serialVersionUID = -3012717265403399718L;

    /**
     * Static, so it is not part of the stored object.
     */
    private static AlarmData instance;
    private static String fileName = "alarm.items.object";

    private ArrayList<Alarm> alarms;
    private ArrayList<Alarm> sydatiaAlarms;

    private AlarmData() {
        alarms = new ArrayList<Alarm>();
        sydatiaAlarms = new ArrayList<Alarm>();
    }

    /**
     * The first call loads the stored object; if nothing can be deserialized, an empty list is
     * started, so the result is never null.
     */
    public static AlarmData getInstance(Context context) {
        if (instance == null) {
            Object stored = SerializeUtil.deSerialize(context, fileName);
            // A stored object of another type is ignored, like a missing file.
            if (stored instanceof AlarmData) {
                instance = (AlarmData) stored;
            }
        }
        if (instance == null) {
            instance = new AlarmData();
        }
        return instance;
    }

    public void commit(Context context) {
        // Writes both lists. Write errors are only logged, so the caller does not learn of a
        // failed commit.
        SerializeUtil.serialize(context, fileName, this);
    }

    /**
     * Schedules the alarm, replacing an equal one. An alarm whose time has passed is neither
     * scheduled nor kept.
     */
    public void addAlarm(Context context, Alarm alarm) {
        long now = System.currentTimeMillis();
        // Alarms that have fired are dropped so the stored list does not grow.
        Iterator<Alarm> iterator = alarms.iterator();
        while (iterator.hasNext()) {
            // An alarm due exactly now counts as fired.
            if (iterator.next().getTimeInMillis() <= now) {
                iterator.remove();
            }
        }
        // Removing by equals first leaves at most one alarm with this title and time.
        alarms.remove(alarm);
        if (alarm.getTimeInMillis() > now) {
            schedule(context, alarm);
            alarms.add(alarm);
        }
    }

    /**
     * Cancels the alarm with the same title and time, also when it is not in the list.
     */
    public void cancelAlarm(Context context, Alarm alarm) {
        cancel(context, alarm);
        alarms.remove(alarm);
    }

    /**
     * Schedules one alarm at the start of each coming pregnancy week, counted back from the due
     * date: week w starts (41 - w) * 7 days before the due date, so week 40 starts 7 days before
     * it. Weeks that have already started are skipped, and so is week 1, for which there is no
     * text.
     */
    public void addSydatiaAlarms(Context context) {
        long now = System.currentTimeMillis();
        Date dueDate = ApplicationData.getInstance(context).getDate();
        Calendar start = Calendar.getInstance();
        for (int week = 2; week <= 40; week++) {
            start.setTime(dueDate);
            // Clearing milliseconds makes an alarm rebuilt from the same due date equal to the
            // stored one.
            start.set(Calendar.MILLISECOND, 0);
            // Week 2: (41 - 2) * 7 = 273 days before the due date. Adding days keeps the
            // wall-clock time across daylight-saving changes.
            start.add(Calendar.DAY_OF_MONTH, -(41 - week) * 7);
            if (start.getTimeInMillis() > now) {
                // getStringForSydatiaAlarm(n) describes week n + 1, so week - 1 names the
                // starting week.
                Alarm alarm = new Alarm(AppData.getStringForSydatiaAlarm(week - 1), start.getTimeInMillis());
                // Scheduled even when it is already listed; the same request code and data replace
                // the earlier alarm.
                schedule(context, alarm);
                if (!sydatiaAlarms.contains(alarm)) {
                    sydatiaAlarms.add(alarm);
                }
            }
        }
    }

    /**
     * Cancels every weekly alarm scheduled by addSydatiaAlarms and empties their list.
     */
    public void cancelSydatiaAlarms(Context context) {
        for (Alarm alarm : sydatiaAlarms) {
            cancel(context, alarm);
        }
        sydatiaAlarms.clear();
    }

    /**
     * Cancels every scheduled alarm, the appointments' and the weekly ones, and drops the shared
     * instance, so the next getInstance reads what is stored then.
     */
    public void reset(Context context) {
        for (Alarm alarm : alarms) {
            cancel(context, alarm);
        }
        cancelSydatiaAlarms(context);
        // The list is not cleared or written here. The next getInstance loads the last committed
        // state again.
        instance = null;
    }

    private static PendingIntent getPendingIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The data keeps the intents of different alarms apart even if their request codes
        // collide.
        intent.setData(Uri.fromParts("alarm", alarm.getTimeInMillis() + "/" + alarm.getTitle(), null));
        intent.putExtra(AlarmReceiver.EXTRA_TEXT, alarm.getTitle());
        // FLAG_UPDATE_CURRENT keeps a matching PendingIntent and replaces its extras with the
        // current title.
        return PendingIntent.getBroadcast(context, alarm.getRequestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void schedule(Context context, Alarm alarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, alarm);
        // From API 19 on, set() may deliver an app targeting 19+ late by up to three quarters of
        // the time until the alarm, so the exact call is needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancels both the alarm and the PendingIntent, so the next getPendingIntent for this alarm
     * creates a new one.
     */
    private static void cancel(Context context, Alarm alarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, alarm);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
