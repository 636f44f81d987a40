/*
 * Wraps one RegisterTransaction under a transaction field for registerTransaction.
 */
package io.mpos.backend.api

data class RegisterTransactionRequest(val transaction: RegisterTransaction)
