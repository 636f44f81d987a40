/*
 * Request body for a forced void, carrying the status code as the reason.
 */
package io.mpos.shared.network.dto

import io.mpos.transactions.TransactionStatusDetailsCodes

data class ForceVoidPayloadDTO(val reason: TransactionStatusDetailsCodes)
