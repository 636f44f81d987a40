package com.stripe.jvmcore.loggingmodels

import kotlin.jvm.internal.DefaultConstructorMarker

/** How a traced operation ended. */
open class ApplicationTraceResult(
    val outcome: ApplicationTraceOutcome,
    val error: Throwable?,
    val details: Any?,
    val context: Any?
) {

    /** The compiled form of a call that leaves arguments out (set bits of mask): they come as null, their default. */
    constructor(
        outcome: ApplicationTraceOutcome,
        error: Throwable?,
        details: Any?,
        context: Any?,
        mask: Int,
        marker: DefaultConstructorMarker?
    ) : this(outcome, error, details, context)

    /**
     * Only two outcomes exist, and error is separate from outcome, so nothing stops FAILURE
     * arriving with a null error.
     */
    enum class ApplicationTraceOutcome { SUCCESS, FAILURE }
}
