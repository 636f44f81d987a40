/*
 * Registers TextWatchers on an EditText that pass the text to a callback after every change. The
 * expiry variant also inserts a slash after the month. Each change is checked against a numeric
 * pattern and routed by length to a handler. lastInput keeps the previous text so the handler can
 * tell typing from deleting the slash.
 */
package io.mpos.ui.shared.extenstion

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.afterExpiryDateTextChanged(afterTextChanged: (String) -> Unit) {
    // Captured by the watcher for this field; holds the text from the end of the previous change
    // and starts empty.
    var lastInput = ""
    this.addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(editable: Editable) {

            val input = editable.toString()

            // Once a slash is present the pattern fails, so the text passes through unchanged.
            if (input.matches("-?\\d+(\\.\\d+)?".toRegex())) {

                when (editable.length) {

                    1 -> handleFirstMonthCharacter(input, editable)

                    2 -> handleSecondMonthCharacter(input, editable)

                    3 -> handleAddDeleteSlash(input, editable)
                }
            }
            lastInput = editable.toString()

            // The callback gets the text after any slash was inserted.
            afterTextChanged.invoke(editable.toString())
        }

        private fun handleAddDeleteSlash(input: String, editable: Editable) {
            when (val lastCharacter = input[input.length - 1]) {

                '/' -> {
                    editable.delete(editable.length, editable.length)
                }
                else -> {
                    if (lastCharacter != '/') {
                        // Three digits mean no slash was added, so "134" becomes "13/4" by
                        // inserting before the last digit.
                        editable.insert(editable.length - 1, "/")
                    }
                }
            }
        }

        private fun handleFirstMonthCharacter(input: String, editable: Editable) {
            val number = Integer.parseInt(input)

            when {
                (input.length == 2 && (number in 2..11)) -> {
                    editable.insert(editable.length, "/")
                }
            }
        }

        private fun handleSecondMonthCharacter(input: String, editable: Editable) {

            // Two characters after a text ending in a slash means the user deleted it, as in "12/"
            // to "12", so it is not put back.
            if (lastInput.endsWith("/")) {
                return
            }

            val number = Integer.parseInt(input)

            // "05" becomes "05/", while "13" stays as typed and is split once a third digit
            // arrives.
            when (number) {
                in 0..12 -> {
                    editable.insert(editable.length, "/")
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // nothing to do here
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // nothing to do here
        }
    })
}

/**
 * Forwards every change to the callback without editing the text.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(editable: Editable) {
            afterTextChanged(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // nothing to do here
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // nothing to do here
        }
    })
}
