/*
 * Wraps one mutable transaction, which defaults to a freshly constructed Transaction.
 */
package io.mpos.backend.api

data class VoidTransactionResponse (
        var transaction: Transaction = Transaction()
)
