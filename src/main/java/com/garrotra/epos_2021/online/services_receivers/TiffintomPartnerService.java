package com.garrotra.epos_2021.online.services_receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app running in the background; when it is stopped it asks ServiceStopReceiver to start it again.
 */
public class TiffintomPartnerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An explicit intent, so only ServiceStopReceiver gets it.
        sendBroadcast(new Intent(this, ServiceStopReceiver.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
