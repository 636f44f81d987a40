/*
 * Maps in both directions between BackendTransactionDTO and DefaultTransaction, with enums carried
 * as their exact constant names. When reading, every enum string goes through enumOrNull; when
 * writing, each enum is reduced to its name with safe calls, so a null field on the transaction
 * becomes a null field in the DTO. The DTO's created field is filled in neither direction.
 */
package io.mpos.shared.processors.sydatra.services.response

import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionDTO
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.Currency
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionMode
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionStatusDetailsCodes
import io.mpos.transactions.TransactionType

/**
 * Converts between backend transaction DTOs and the SDK's transactions. Backend transactions are
 * online ones; a currency the SDK does not know becomes UNKNOWN, other unknown names null.
 */
class DTOConversionHelper {

    fun createTransactionFromBackendTransactionDTO(dto: BackendTransactionDTO): Transaction {
        val transaction = DefaultTransaction(
            dto.amount,
            enumOrNull<Currency>(dto.currency) ?: Currency.UNKNOWN,
            enumOrNull<TransactionType>(dto.type),
            TransactionMode.ONLINE
        )
        transaction.identifier = dto.identifier
        transaction.sessionIdentifier = dto.sessionIdentifier
        transaction.status = enumOrNull<TransactionStatus>(dto.status)
        // The code is written into the statusDetails object the new transaction already carries,
        // rather than replacing that object.
        transaction.statusDetails.code = enumOrNull<TransactionStatusDetailsCodes>(dto.statusDetails.code)
        return transaction
    }

    fun createBackendTransactionDTOFromTransaction(transaction: Transaction): BackendTransactionDTO =
        BackendTransactionDTO(
            identifier = transaction.identifier,
            sessionIdentifier = transaction.sessionIdentifier,
            type = transaction.type?.name,
            status = transaction.status?.name,
            statusDetails = BackendTransactionDTO.BackendStatusDetailsDTO(transaction.statusDetails?.code?.name),
            amount = transaction.amount,
            currency = transaction.currency?.name
        )

    /**
     * A linear scan comparing names exactly, so matching is case-sensitive and a null name matches
     * no constant, giving null.
     */
    private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
        enumValues<T>().firstOrNull { it.name == name }
}
