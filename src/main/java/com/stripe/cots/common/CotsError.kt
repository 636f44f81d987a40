/*
 * Enum pairing each error with a message string; only NONE exists.
 */
package com.stripe.cots.common

enum class CotsError(val message: String) {
    NONE("")
}
