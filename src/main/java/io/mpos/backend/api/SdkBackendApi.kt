/*
 * Declares suspend calls for transactions and metrics, each taking MerchantCredentials alongside
 * its request data.
 */
package io.mpos.backend.api

import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO

interface SdkBackendApi : BackendApi {
    /**
     * Acts on an existing transaction by transactionId, and shares its response wrapper type with
     * finalizeTransaction.
     */
    suspend fun executeTransaction(credentials: MerchantCredentials,
                                   transactionId: String,
                                   executeTransaction: ExecuteTransactionRequest): ExecuteTransactionResponseWrapper

    suspend fun finalizeTransaction(credentials: MerchantCredentials,
                                    transactionId: String,
                                    finalizeTransaction: FinalizeTransactionRequest): ExecuteTransactionResponseWrapper

    /**
     * The only call here taking ReaderInfo instead of a transactionId; its wrapper returns the
     * Transaction.
     */
    suspend fun registerTransaction(credentials: MerchantCredentials,
                                    readerInfo: ReaderInfo,
                                    registerTransaction: RegisterTransactionRequest): RegisterTransactionResponseWrapper

    suspend fun voidTransaction(credentials: MerchantCredentials,
                                transactionId: String,
                                request: VoidTransactionRequest): VoidTransactionResponseWrapper

    /**
     * Returns nothing, and takes credentials last, unlike the other calls.
     */
    suspend fun postMetrics(metrics: BackendMetricsDTO, credentials: MerchantCredentials)
}
