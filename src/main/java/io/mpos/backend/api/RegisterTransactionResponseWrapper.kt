/*
 * Pairs a status string with a Transaction, both defaulted for no-argument construction.
 */
package io.mpos.backend.api

data class RegisterTransactionResponseWrapper(
        var status: String = "",
        var data: Transaction = Transaction()) {
}
