/*
 * Holds a card expiry month and year, validated at construction.
 */
package io.mpos.accessories.components.interaction

import io.mpos.errors.ErrorType
import io.mpos.errors.MposRuntimeException

data class ExpiryDate(val year: Int,
                      val month: Int) {
    init {
        if(year <= 0)  throw MposRuntimeException(ErrorType.PARAMETER_INVALID, "year($year) has to be greater than 0")
        if(month <= 0 || month > LAST_MONTH_IN_YEAR)  throw MposRuntimeException(ErrorType.PARAMETER_INVALID, "month($month) has to be within [1;12]")
    }

    companion object {
        private const val LAST_MONTH_IN_YEAR = 12
        /**
         * Splits on the slash; "12/25" gives month 12 and year 25 with no century added, while
         * text without a slash or with non-digits fails in indexing or toInt before validation.
         */
        fun parse(date: String): ExpiryDate {
            val split = date.split("/").toTypedArray()
            val month = split[0].toInt()
            val year = split[1].toInt()
            return ExpiryDate(year, month)
        }
    }
}
