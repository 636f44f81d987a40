/*
 * Holds a status string and an execute-transaction response, both defaulting to empty.
 */
package io.mpos.backend.api

data class ExecuteTransactionResponseWrapper(
    var status: String = "",
    var data: ExecuteTransactionResponse = ExecuteTransactionResponse()
)
