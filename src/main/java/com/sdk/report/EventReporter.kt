package com.sdk.report

import com.stripe.cots.common.CotsLogEvent
import com.taldanex.reader.CotsLog

/** Passes the events LogEventBuffer collected on to the service log. */
object EventReporter {
    /**
     * JvmStatic lets Java call EventReporter.report(...) directly, without INSTANCE.
     */
    @JvmStatic
    fun report(event: CotsLogEvent) {
        CotsLog.logEvent(event)
    }
}
