/*
 * On each alarm, makes sure the reminder channel exists, then posts a high-importance notification
 * built from the intent's time extras.
 */
package com.garrotra.epos_2021.online.services_receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garrotra.R;

/**
 * Receives the alarm NotificationScheduler sets and shows the reminder as a notification.
 */
public class ReminderBroadCastManager extends BroadcastReceiver {
    public static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the channel again on every alarm keeps an
        // existing channel's importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder), NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id makes a new reminder replace one still showing instead of stacking.
        // getStringExtra gives null for a missing targetTime or placedTime.
        manager.notify(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.reminder))
                .setContentText(context.getString(R.string.reminder_text,
                        intent.getStringExtra("targetTime"), intent.getStringExtra("placedTime")))
                .setAutoCancel(true)
                .build());
    }
}
