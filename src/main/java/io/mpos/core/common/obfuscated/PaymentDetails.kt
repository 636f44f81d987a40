package io.mpos.core.common.obfuscated

/**
 * The card a payment feature transaction was made with, as the server answered it.
 */
data class PaymentDetails(val scheme: String, val source: String, val maskedAccount: String)
