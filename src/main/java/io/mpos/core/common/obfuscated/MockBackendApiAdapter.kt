/*
 * Answers the SDK's transaction calls from memory, so payments can run without a server. Kotlin
 * class delegation forwards every BackendApi member to mockApi. registerTransaction stores the
 * request's transaction under a fresh identifier. executeTransaction, finalizeTransaction and
 * voidTransaction build their result through answer, which picks either the requested status or
 * ERROR. Each response wrapper carries "ok", so a failure shows only in the transaction's status.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.BackendApi
import io.mpos.backend.api.ExecuteTransactionRequest
import io.mpos.backend.api.ExecuteTransactionResponse
import io.mpos.backend.api.ExecuteTransactionResponseWrapper
import io.mpos.backend.api.FinalizeTransactionRequest
import io.mpos.backend.api.MerchantCredentials
import io.mpos.backend.api.ReaderInfo
import io.mpos.backend.api.RegisterTransaction
import io.mpos.backend.api.RegisterTransactionRequest
import io.mpos.backend.api.RegisterTransactionResponseWrapper
import io.mpos.backend.api.SdkBackendApi
import io.mpos.backend.api.Transaction
import io.mpos.backend.api.VoidTransactionRequest
import io.mpos.backend.api.VoidTransactionResponse
import io.mpos.backend.api.VoidTransactionResponseWrapper
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The SDK backend API of the MOCK mode, over the mock [BackendApi] for feature toggles. Registered
 * transactions are kept in memory under an identifier derived from a running number and the
 * registration; execute approves a registered transaction with the card data it is given, finalize
 * approves it again, void aborts it, and every call on an unknown identifier answers status ERROR.
 * Metrics are accepted and dropped.
 */
class MockBackendApiAdapter(private val mockApi: BackendApi) : SdkBackendApi, BackendApi by mockApi {
    /**
     * Registrations by identifier; entries are added and never removed here. The concurrent map
     * lets suspend calls running on different threads share it.
     */
    private val registered = ConcurrentHashMap<String, RegisterTransaction>()
    /**
     * Running number mixed into each identifier, so two registrations with the same type, amount,
     * currency and reader still get different identifiers.
     */
    private val sequence = AtomicLong()

    /**
     * A known identifier gets the requested status with empty status details. An unknown
     * identifier gets status ERROR with detail ERROR_TERMINAL_ERROR, whatever status was asked
     * for.
     */
    private fun answer(transactionId: String, status: String, paymentDetails: Transaction.PaymentDetails = Transaction.PaymentDetails()) =
        Transaction(
            identifier = transactionId,
            status = if (registered.containsKey(transactionId)) status else ERROR,
            statusDetails = Transaction.StatusDetails(if (registered.containsKey(transactionId)) "" else "ERROR_TERMINAL_ERROR"),
            paymentDetails = paymentDetails
        )

    override suspend fun registerTransaction(credentials: MerchantCredentials, readerInfo: ReaderInfo, registerTransaction: RegisterTransactionRequest): RegisterTransactionResponseWrapper {
        val transaction = registerTransaction.transaction
        // UUID.nameUUIDFromBytes gives a name-based UUID that is the same for the same bytes; with
        // its dashes removed it is 32 hex characters.
        val identifier = UUID.nameUUIDFromBytes("${sequence.incrementAndGet()}|${transaction.type}|${transaction.amount}|${transaction.currency}|${readerInfo.serialNumber}".toByteArray())
            .toString().replace("-", "")
        registered[identifier] = transaction
        return RegisterTransactionResponseWrapper(OK, Transaction(identifier = identifier, status = "INITIALIZED"))
    }

    override suspend fun executeTransaction(credentials: MerchantCredentials, transactionId: String, executeTransaction: ExecuteTransactionRequest): ExecuteTransactionResponseWrapper {
        val card = executeTransaction.cardPresent
        // Copies the card-present data into the answer. This is built even for an unknown
        // identifier, and is then returned alongside status ERROR.
        val paymentDetails = Transaction.PaymentDetails(
            scheme = card.paymentScheme,
            source = card.mode,
            maskedAccount = card.maskedAccountNumber,
            maskedTrack2 = card.maskedTrack2,
            additionalCustomerVerification = card.verificationMethod,
            iccData = Transaction.PaymentDetails.IccData(arqc = card.iccData.arqc, aac = card.iccData.aac, tc = card.iccData.tc)
        )
        return ExecuteTransactionResponseWrapper(OK, ExecuteTransactionResponse(answer(transactionId, APPROVED, paymentDetails)))
    }

    /**
     * Finalize reports APPROVED with empty payment details, not the card data that was given to
     * execute.
     */
    override suspend fun finalizeTransaction(credentials: MerchantCredentials, transactionId: String, finalizeTransaction: FinalizeTransactionRequest) =
        ExecuteTransactionResponseWrapper(OK, ExecuteTransactionResponse(answer(transactionId, APPROVED)))

    override suspend fun voidTransaction(credentials: MerchantCredentials, transactionId: String, request: VoidTransactionRequest) =
        VoidTransactionResponseWrapper(OK, VoidTransactionResponse(answer(transactionId, "ABORTED")))

    override suspend fun postMetrics(metrics: BackendMetricsDTO, credentials: MerchantCredentials) {}

    private companion object {
        const val OK = "ok"
        const val APPROVED = "APPROVED"
        const val ERROR = "ERROR"
    }
}
