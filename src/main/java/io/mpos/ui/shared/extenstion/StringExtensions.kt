/*
 * Checks MM/YY strings: the regex admits months 01 to 12 and exactly two year digits, and the
 * parsed year must then be above zero.
 */
package io.mpos.ui.shared.extenstion

import java.util.regex.Pattern

//MM/YY
fun String.isValidDate(): Boolean {

    var result = false
    var month: Int
    var year: Int
    val pattern = Pattern.compile("^(0[1-9]|1[0-2])/(\\d{2})\$")

    val matcher = pattern.matcher(this)

    if (matcher.find()) {
        val parts = matcher.group(0)?.split("/")
        if (parts != null) {
            month = parts[0].toInt()
            year = parts[1].toInt()

            // "05/27" passes and "05/00" fails; the date is not compared with today.
            if ((month in 1..12) && year > 0) {
                result = true
            }
        }
    }
    return result
}
