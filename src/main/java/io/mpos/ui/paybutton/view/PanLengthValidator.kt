/*
 * Accepts a PAN length only when it lies within 12 to 19 inclusive.
 */
package io.mpos.ui.paybutton.view

internal object PanLengthValidator {
    private const val MIN_LENGTH = 12
    private const val MAX_LENGTH = 19

    fun isValidPan(length: Int): Boolean {
        return length in MIN_LENGTH..MAX_LENGTH
    }
}
