/*
 * Wraps a transaction to finalize, with a reason that defaults to empty.
 */
package io.mpos.backend.api

data class FinalizeTransactionRequest(
    val transaction: FinalizeTransaction,
    val reason: String = "")
