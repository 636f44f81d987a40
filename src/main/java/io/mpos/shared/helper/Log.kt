/*
 * Forwards info, warning and error calls to the shared logger; the overloads let Java callers
 * leave out the throwable.
 */
package io.mpos.shared.helper

import io.mpos.logger.Logger

/**
 * Java-style static log calls, written through the shared [Logger.logger].
 */
object Log {
    @JvmStatic
    fun i(tag: String, message: String) {
        // When Logger.logger is null the call is skipped and the message is dropped.
        Logger.logger?.info(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Logger.logger?.warn(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Logger.logger?.error(tag, message, throwable)
    }
}
