/*
 * Writes log records to Android LogCat, splitting long messages so each LogCat call gets at most
 * ANDROID_MAX_LINE_LENGTH characters. logNow maps each Level to its LogCat call and passes the
 * throwable only for WARN and ERROR.
 */
package io.mpos.logger

import android.util.Log

/**
 * A [Logger] that writes to Android LogCat. Messages longer than
 * [ANDROID_MAX_LINE_LENGTH] are split into several log lines.
 */
class AndroidMposLogger(level: Level) : Logger(level) {
    companion object {
        const val ANDROID_MAX_LINE_LENGTH = 4000
    }

    private fun logNow(level: Level, tag: String, message: String, throwable: Throwable?) {
        when (level) {
            Level.TRACE -> Log.v(tag, message)
            Level.DEBUG -> Log.d(tag, message)
            Level.INFO -> Log.i(tag, message)
            Level.WARN -> Log.w(tag, message, throwable)
            Level.ERROR -> Log.e(tag, message, throwable)
        }
    }

    override fun log(tag: String, message: String, throwable: Throwable?, level: Level) {
        // chunked yields no pieces for an empty string, so this branch keeps an empty message as
        // one line.
        if (message.isEmpty()) {
            logNow(level, tag, message, throwable)
        } else {
            // A 9000-character message becomes lines of 4000, 4000 and 1000, each with the same
            // throwable.
            message.chunked(ANDROID_MAX_LINE_LENGTH).forEach {
                logNow(level, tag, it, throwable)
            }
        }
    }
}
