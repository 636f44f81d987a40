/*
 * Trace outcome built from an optional throwable: a non-null throwable marks FAILURE and is
 * attached, while null marks SUCCESS.
 */
package com.taldanex.reader;

import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult;

public final class CotsTraceResult extends ApplicationTraceResult {

    public CotsTraceResult(Throwable t) {
        super(
            t != null ? ApplicationTraceResult.ApplicationTraceOutcome.FAILURE : ApplicationTraceResult.ApplicationTraceOutcome.SUCCESS,
            t,
            null,
            null,
            12, null
        );
    }
}
