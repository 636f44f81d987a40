package io.mpos.core.common.obfuscated

/**
 * Where HTTP log lines go.
 */
interface HttpLogSink {
    /**
     * Called once per line, on whatever thread runs the call.
     */
    fun log(message: String)
}
