/*
 * Declares the single suspending call the payment feature uses to register a transaction with the
 * backend.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.MerchantCredentials
import io.mpos.backend.api.ReaderInfo
import io.mpos.transactions.parameters.TransactionParameters

/**
 * The payment feature's way to the backend.
 */
interface ServerGateway {
    suspend fun register(credentials: MerchantCredentials, readerInfo: ReaderInfo, parameters: TransactionParameters): TransactionRecord
}
