package io.mpos.android.shared;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.mpos.platform.MposCleanUp;

/**
 * Runs the app-killed callbacks when the user removes the app's task. It must be declared in the
 * manifest with stopWithTask="false".
 */
public class MposCleanUpService extends Service {

    public static void start(Context context) {
        // The service is started rather than bound, since onTaskRemoved reaches only a running
        // service.
        context.startService(new Intent(context, MposCleanUpService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        MposCleanUp.INSTANCE.callCallbacks();
        stopSelf();
    }
}
