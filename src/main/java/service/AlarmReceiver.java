/*
 * Schedules a repeating daily broadcast to this receiver. On each broadcast it posts a
 * notification whose tap opens MetroActivity. setAlarm arms the alarm; onReceive only builds and
 * posts the notification.
 */
package service;

import activity.MetroActivity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.worldnews.newslib.R;

/**
 * The daily reminder: set once, it posts a notification that opens the metro home.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * A fixed ID, so each day's notification replaces the one before instead of stacking.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MetroActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_do_it_now)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("It is time to learn something new today!")
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    public void setAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // FLAG_NO_CREATE only looks up an existing PendingIntent for the same intent and request
        // code 0. Once the alarm is armed, later calls return here and the schedule is not pushed
        // back.
        if (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null)
            return;
        // First delivery is about a day from now, then daily. Inexact timing lets the system batch
        // it, and RTC_WAKEUP wakes the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
