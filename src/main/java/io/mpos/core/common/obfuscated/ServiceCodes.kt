package io.mpos.core.common.obfuscated

import io.mpos.shared.paymentdetails.MagstripeServiceCode

/**
 * An American Express service code, as read from the track.
 */
data class AmexServiceCode(val serviceCode: String) : MagstripeServiceCode

/**
 * The service code of any other scheme, as read from the track.
 */
data class DefaultServiceCode(val serviceCode: String) : MagstripeServiceCode

/**
 * Stands where the track gives no service code to read.
 */
class FallbackServiceCode : MagstripeServiceCode {
    /**
     * Has no fields, so instances compare by identity, unlike the two data classes above.
     */
    override fun toString(): String = "FallbackServiceCode"
}
