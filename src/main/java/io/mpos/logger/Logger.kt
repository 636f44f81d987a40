/*
 * Base for loggers that filter by severity. Each public method fixes a level and takes either a
 * ready message or a block that builds it. logNow drops records below this logger's level and
 * hands the rest to the subclass's log. The companion holds a shared logger that can be replaced.
 */
package io.mpos.logger

import io.mpos.CoreBuildType

abstract class Logger(open val level: Level) {
    companion object {
        @JvmStatic
        var logger: Logger? = AndroidMposLogger(if (CoreBuildType.isDebugBuild) Level.TRACE else Level.INFO)
    }

    private fun logLazy(level: Level, tag: String, messageBlock: () -> String, throwable: Throwable?) {
        // The block runs before the level check, so its string is built even when logNow then
        // drops the record.
        logNow(level, tag, messageBlock(), throwable);
    }

    private fun logNow(level: Level, tag: String, message: String, throwable: Throwable?) {
        // This uses enum order: a logger at INFO returns here for a DEBUG record, since DEBUG <
        // INFO.
        if (this.level > level) {
            return;
        }
        log(tag, message, throwable, level)
    }

    abstract fun log(tag: String, message: String, throwable: Throwable?, level: Level)

    fun trace(tag: String, message: String) {
        logNow(Level.TRACE, tag, message, null)
    }

    fun trace(tag: String, messageBlock: () -> String) {
        logLazy(Level.TRACE, tag, messageBlock, null)
    }

    fun debug(tag: String, message: String) {
        logNow(Level.DEBUG, tag, message, null)
    }

    fun debug(tag: String, messageBlock: () -> String) {
        logLazy(Level.DEBUG, tag, messageBlock, null)
    }

    fun info(tag: String, message: String) {
        logNow(Level.INFO, tag, message, null)
    }

    fun info(tag: String, messageBlock: () -> String) {
        logLazy(Level.INFO, tag, messageBlock, null)
    }

    fun warn(tag: String, message: String, throwable: Throwable? = null) {
        logNow(Level.WARN, tag, message, throwable)
    }

    fun warn(tag: String, messageBlock: () -> String) {
        logLazy(Level.WARN, tag, messageBlock, null)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        logNow(Level.ERROR, tag, message, throwable)
    }

    fun error(tag: String, throwable: Throwable?, messageBlock: () -> String) {
        logLazy(Level.ERROR, tag, messageBlock, throwable)
    }
}
