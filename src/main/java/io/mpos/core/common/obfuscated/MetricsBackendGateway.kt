package io.mpos.core.common.obfuscated

import io.mpos.backend.api.MerchantCredentials
import io.mpos.backend.api.SdkBackendApi
import io.mpos.cache.MemoryCache
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Posts metrics to the backend on [coroutineScope]; a missing secret is taken from the merchant
 * [cache]. [onResult] gets null on success, else the cause.
 */
class MetricsBackendGateway(
    private val backendApi: SdkBackendApi,
    private val cache: MemoryCache<String, String>,
    private val coroutineScope: CoroutineScope
) {
    fun send(metrics: BackendMetricsDTO, credentials: MerchantCredentials, onResult: (Throwable?) -> Unit) {
        coroutineScope.launch {
            // Any Exception, including one from the cache lookup, is handed to onResult instead of
            // propagating. onResult runs in the scope's coroutine, not on the caller's thread.
            val result = try {
                val secret = credentials.merchantSecretKey.ifEmpty { cache.getSafe(credentials.merchantIdentifier).orEmpty() }
                backendApi.postMetrics(metrics, credentials.copy(merchantSecretKey = secret))
                null
            } catch (e: Exception) {
                e
            }
            onResult(result)
        }
    }
}
