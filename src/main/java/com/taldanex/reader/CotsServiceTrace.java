/*
 * Application trace tagged "CotsService" that carries the caller's message; its other trace
 * arguments are fixed.
 */
package com.taldanex.reader;

import com.stripe.jvmcore.loggingmodels.ApplicationTrace;

public final class CotsServiceTrace extends ApplicationTrace {

    public CotsServiceTrace(String message) {
        super("CotsService", message, null, 4, null);
    }
}
