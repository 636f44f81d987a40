/*
 * Receives changes in whether the PAN and CVV input lengths are valid.
 */
package io.mpos.ui.paybutton.view

interface SecureInputLengthListener {
    fun onPanLengthValidChanged(isCorrect: Boolean)
    fun onCvvLengthValidChanged(isCorrect: Boolean)
}
