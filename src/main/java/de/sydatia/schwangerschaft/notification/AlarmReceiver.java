package de.sydatia.schwangerschaft.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.ApplicationData;

/**
 * Shows the text of a fired alarm as a notification, unless notifications are switched off in
 * the settings.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String EXTRA_TEXT = "alarm.text";
    private static final String CHANNEL_ID = "sydatia_alarms";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked when the alarm fires, not when it is scheduled, so switching notifications off
        // also silences alarms already set.
        if (!ApplicationData.getInstance(context).isNotificationEnabled()) {
            return;
        }
        String text = intent.getStringExtra(EXTRA_TEXT);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 33 on, creating a channel is what lets the system ask a newly installed
            // app like this one (target 23) for the notification permission.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Runs on every alarm. For an existing ID this only updates the channel name; the
            // importance the user chose is kept.
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text));

        // One notification per text: an alarm firing again with the same text replaces it.
        notificationManager.notify(text.hashCode(), builder.build());
    }
}
