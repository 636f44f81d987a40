/*
 * On any broadcast it receives, starts TiffintomPartnerService. Any exception is printed and
 * swallowed.
 */
package com.garrotra.epos_2021.online.services_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceStopReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Android 8+ needs a foreground start when the app is in the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way must call startForeground shortly afterwards, or the
                // system stops it with an error.
                context.startForegroundService(new Intent(context, TiffintomPartnerService.class));
            } else {
                context.startService(new Intent(context, TiffintomPartnerService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
