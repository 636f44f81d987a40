/*
 * Looks up a cached payment accessory by key, in the context of the given scope, and builds reader
 * info from its type name and serial number.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.ReaderInfo
import io.mpos.cache.MemoryCache
import io.mpos.platform.PlatformToolkit
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Reads what the payment feature needs from the accessories it has cached.
 */
class DefaultTerminalGateway(
    private val platformToolkit: PlatformToolkit,
    private val accessoryMemCache: MemoryCache<String, AbstractPaymentAccessory>,
    private val transactionMemCache: MemoryCache<String, TransactionRecord>,
    private val paymentDetailsMemCache: MemoryCache<String, PaymentDetails>,
    private val scope: CoroutineScope
) : TerminalGateway {

    override suspend fun readerInfo(accessoryKey: String): ReaderInfo? = withContext(scope.coroutineContext) {
        // An unknown key gives null rather than an error.
        accessoryMemCache.getSafe(accessoryKey)?.let {
            val serialNumber = it.accessoryDetails?.serialNumber.orEmpty()
            // A missing type or missing details give empty strings, and the two middle arguments
            // are always empty.
            ReaderInfo(it.type?.name.orEmpty(), "", "", serialNumber)
        }
    }
}
