package com.stripe.jvmcore.logging.terminal.log

import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult

/** A logger named after a class; each entry is written to the Android log at once. */
class Log private constructor(private val tag: String) {

    fun i(message: String, vararg values: Pair<String, Any?>) {
        // With pairs, the line reads "message: k=v, k=v". For example, i("x", "a" to 1) logs "x:
        // a=1".
        val line = if (values.isEmpty()) message else values.joinToString(", ", "$message: ") { "${it.first}=${it.second}" }
        android.util.Log.i(tag, line)
    }

    fun startOperation(trace: ApplicationTrace, key: String) {
        i("$key started", "source" to trace.source, "operation" to trace.operation)
    }

    fun endOperation(result: ApplicationTraceResult, key: String) {
        i("$key ended", "outcome" to result.outcome, "error" to result.error)
    }

    /** Entries are written as they come, so none is ever pending. */
    fun flushPending() {
    }

    companion object {
        @JvmStatic
        fun getLogger(type: Class<*>): Log = Log(type.simpleName)
    }
}
