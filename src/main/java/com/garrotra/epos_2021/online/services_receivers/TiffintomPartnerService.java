package com.garrotra.epos_2021.online.services_receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garrotra.R;

/**
 * Keeps the app running in the background; when it is stopped it asks ServiceStopReceiver to start it again.
 */
public class TiffintomPartnerService extends Service {
    public static final String CHANNEL_ID = "partner_service";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android 8 ServiceStopReceiver starts this as a foreground service, so it shows its notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating the channel on every start reuses the same id, so only one channel exists
            // for this service.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }
        // START_STICKY asks the system to recreate the service after killing it. onStartCommand
        // then runs again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every stop, including one through stopService, triggers a restart through the receiver.
        sendBroadcast(new Intent(this, ServiceStopReceiver.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
