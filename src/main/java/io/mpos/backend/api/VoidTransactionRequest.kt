/*
 * Pairs a void transaction with a reason; both must be supplied, as neither has a default.
 */
package io.mpos.backend.api

data class VoidTransactionRequest(
        val transaction: VoidTransaction,
        val reason: String
)
