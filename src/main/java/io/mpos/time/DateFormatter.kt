/*
 * Converts between date strings and Date using one pattern, which defaults to yyMMdd. Both
 * directions share the same SimpleDateFormat instance.
 */
package io.mpos.time

import io.mpos.logger.logWarn
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("SpellCheckingInspection")
class DateFormatter(format: String = "yyMMdd") {

    private val format: SimpleDateFormat

    init {
        // A fixed Locale.US keeps parsing and formatting independent of the device's default
        // locale.
        this.format = SimpleDateFormat(format, Locale.US)
    }

    /**
     * A ParseException is logged and becomes null, so callers must handle a missing date.
     */
    fun dateFromString(string: String): Date? {
        try {
            return Date(this.format.parse(string))
        } catch (e: ParseException) {
            logWarn("DateFormatter", "Received invalid date string '$string'  for given format: ${this.format.toPattern()}")
            return null
        }
    }

    fun stringFromDate(date: Date): String {
        return this.format.format(date.jvmDate)
    }
}
