/*
 * Response wrapper whose mutable transaction defaults to a fresh Transaction().
 */
package io.mpos.backend.api

data class ExecuteTransactionResponse(
    var transaction: Transaction = Transaction()
)
