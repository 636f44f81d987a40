package io.mpos.shared.offline

import io.mpos.shared.processors.sydatra.services.response.DTOConversionHelper
import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionDTO
import io.mpos.transactions.Transaction
import java.text.DateFormat
import java.util.Date

/**
 * Turns a transaction stored offline into the DTO submitted with the offline batch, stamped with
 * the time it was made in ISO 8601.
 */
class TransactionToOfflineTransactionDtoConverter(
    private val dtoConversionHelper: DTOConversionHelper,
    private val iso8601DateFormat: DateFormat
) {
    fun convert(transaction: Transaction, created: Date): BackendTransactionDTO =
        dtoConversionHelper.createBackendTransactionDTOFromTransaction(transaction).also {
            // The injected format decides the pattern and time zone of the string the batch
            // carries; the DTO from the helper is changed in place before it is returned.
            it.created = iso8601DateFormat.format(created)
        }
}
