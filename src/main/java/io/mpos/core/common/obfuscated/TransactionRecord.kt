package io.mpos.core.common.obfuscated

import java.math.BigDecimal

/**
 * A transaction of the payment feature as the server last answered it.
 */
data class TransactionRecord(
    val identifier: String,
    val status: String,
    val amount: BigDecimal?,
    val currency: String?,
    val type: String?
)
