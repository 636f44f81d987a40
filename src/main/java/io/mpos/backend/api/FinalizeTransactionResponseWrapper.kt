/*
 * Pairs a status with a transaction; the transaction has no default.
 */
package io.mpos.backend.api

internal data class FinalizeTransactionResponseWrapper(
    var status: String = "",
    var transaction: Transaction
)
