package de.sydatia.schwangerschaft.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.ApplicationData;

/**
 * Shows the text of a fired alarm as a notification, unless notifications are switched off in
 * the settings. Tapping the notification opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String EXTRA_TEXT = "alarm.text";
    static final String EXTRA_ID = "alarm.id";
    private static final String CHANNEL_ID = "sydatia_alarms";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ApplicationData.getInstance(context).isNotificationEnabled()) {
            return;
        }
        String text = intent.getStringExtra(EXTRA_TEXT);
        if (text == null) {
            return;
        }
        int id = intent.getIntExtra(EXTRA_ID, text.hashCode());

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true);

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, id, launchIntent, flags));
        }

        notificationManager.notify(id, builder.build());
    }
}
