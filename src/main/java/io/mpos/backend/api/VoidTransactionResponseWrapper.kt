/*
 * A mutable status-and-data envelope; every field has a default, so it can be built with no
 * arguments.
 */
package io.mpos.backend.api

data class VoidTransactionResponseWrapper(
        var status : String = "",
        var data : VoidTransactionResponse = VoidTransactionResponse()
)
