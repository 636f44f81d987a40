/*
 * Turns transaction parameters and reader info into a register request, sends it to the backend
 * with the merchant credentials, and stores the answer as a TransactionRecord in the transaction
 * cache under its identifier. All of this runs in the context of the given coroutine scope.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.MerchantCredentials
import io.mpos.backend.api.ReaderInfo
import io.mpos.backend.api.RegisterTransaction
import io.mpos.backend.api.RegisterTransactionRequest
import io.mpos.backend.api.Reader
import io.mpos.backend.api.SdkBackendApi
import io.mpos.cache.MemoryCache
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory
import io.mpos.transactions.parameters.TransactionParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.util.TimeZone

/**
 * Registers payment feature transactions at the backend and caches the answers; a missing secret
 * is taken from the merchant cache.
 */
class DefaultServerGateway(
    private val backendApi: SdkBackendApi,
    private val accessoryMemCache: MemoryCache<String, AbstractPaymentAccessory>,
    private val merchantCache: MemoryCache<String, String>,
    private val transactionMemCache: MemoryCache<String, TransactionRecord>,
    private val paymentDetailsMemCache: MemoryCache<String, PaymentDetails>,
    private val scope: CoroutineScope
) : ServerGateway {

    /**
     * If the backend call throws, withContext rethrows the error to the caller and nothing is
     * cached.
     */
    override suspend fun register(credentials: MerchantCredentials, readerInfo: ReaderInfo, parameters: TransactionParameters): TransactionRecord =
        withContext(scope.coroutineContext) {
            // An empty secret key falls back to the secret cached under the merchant identifier;
            // with no cached entry the secret stays empty.
            val secret = credentials.merchantSecretKey.ifEmpty { merchantCache.getSafe(credentials.merchantIdentifier).orEmpty() }
            // The amount is sent as plain decimal text, so 1E+3 goes out as 1000. Capture is
            // always automatic, and the type name fills both type and workflow.
            val request = RegisterTransactionRequest(
                RegisterTransaction(
                    amount = parameters.amount.toPlainString(),
                    autoCapture = true,
                    currency = parameters.currency.name,
                    details = RegisterTransaction.Details(parameters.metadata.orEmpty(), false),
                    localTimeZone = TimeZone.getDefault().id,
                    mode = credentials.providerMode,
                    reader = Reader(readerInfo.serialNumber, readerInfo.model),
                    subject = parameters.customIdentifier.orEmpty(),
                    type = parameters.type.name,
                    workflow = parameters.type.name
                )
            )
            // Only the copy of the credentials carries the resolved secret; the caller's
            // credentials are left as they are.
            val answer = backendApi.registerTransaction(credentials.copy(merchantSecretKey = secret), readerInfo, request).data
            // The record takes its identifier and status from the answer, and its amount, currency
            // and type from the local parameters.
            TransactionRecord(answer.identifier, answer.status, parameters.amount, parameters.currency.name, parameters.type.name)
                .also { transactionMemCache.putSafe(it.identifier, it) }
        }
}
