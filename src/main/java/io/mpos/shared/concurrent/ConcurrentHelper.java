package io.mpos.shared.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Rethrows an exception caught on a worker thread on the main thread, where it reaches the
 * application's uncaught-exception handler.
 */
public class ConcurrentHelper {

    public static void throwUncaughtExceptionOnMainThread(final Exception exception) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Wrapped because a Runnable lambda cannot throw a checked exception.
            throw new RuntimeException(exception);
        });
    }
}
