package de.sydatia.schwangerschaft.notification;

import java.io.Serializable;

/**
 * One reminder: the text shown in the notification and the time it fires. Two alarms with the
 * same title and time are equal and share one request code, so an alarm built again from the same
 * title and time replaces or cancels the one scheduled before.
 */
public class Alarm implements Serializable {

    /**
     * Changing this makes alarms stored before unreadable.
     */
    private static final long serialVersionUID = 4126582341577912836L;

    private final String title;
    private final long timeInMillis;

    public Alarm(String title, long timeInMillis) {
        // Null becomes empty, so equals and the request code need no null check.
        this.title = title == null ? "" : title;
        this.timeInMillis = timeInMillis;
    }

    String getTitle() {
        return title;
    }

    long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     * Request code of the alarm's PendingIntent, derived from title and time only.
     */
    int getRequestCode() {
        // Example: title "A" at 1000 hashes the string "A@1000". Different alarms can share a
        // code, because it is a String hash.
        return (title + "@" + timeInMillis).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Alarm)) {
            return false;
        }
        Alarm other = (Alarm) o;
        return timeInMillis == other.timeInMillis && title.equals(other.title);
    }

    @Override
    public int hashCode() {
        return getRequestCode();
    }
}
