/*
 * Each transaction call picks its target from the credentials passed with it, so one instance can
 * serve merchants in different provider modes. Feature toggle sync is the one call that ignores
 * the mode.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.BackendApi
import io.mpos.backend.api.ExecuteTransactionRequest
import io.mpos.backend.api.FinalizeTransactionRequest
import io.mpos.backend.api.MerchantCredentials
import io.mpos.backend.api.ReaderInfo
import io.mpos.backend.api.RegisterTransactionRequest
import io.mpos.backend.api.SdkBackendApi
import io.mpos.backend.api.SdkStartupResponseWrapper
import io.mpos.backend.api.VoidTransactionRequest
import io.mpos.provider.ProviderMode
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO

/**
 * Sends each call by the credentials' provider mode: MOCK and UNKNOWN to the mock API, the other
 * modes to the backend; feature toggles always go through [featureToggleApi].
 */
class CompositeSdkBackendApi(
    private val backendApi: SydatraBackendApi,
    private val mockApi: MockBackendApiAdapter,
    private val featureToggleApi: BackendApi
) : SdkBackendApi {

    /**
     * Only MOCK and UNKNOWN go to the mock adapter, and every other mode goes to the backend. For
     * example, executeTransaction with MOCK credentials runs on mockApi.
     */
    private fun api(credentials: MerchantCredentials): SdkBackendApi = when (credentials.providerMode) {
        ProviderMode.MOCK, ProviderMode.UNKNOWN -> mockApi
        else -> backendApi
    }

    /**
     * This call bypasses api, so feature toggles come from featureToggleApi even for MOCK or
     * UNKNOWN credentials.
     */
    override fun syncFeatureToggles(credentials: MerchantCredentials, callback: (SdkStartupResponseWrapper) -> Unit, error: () -> Unit) =
        featureToggleApi.syncFeatureToggles(credentials, callback, error)

    override suspend fun executeTransaction(credentials: MerchantCredentials, transactionId: String, executeTransaction: ExecuteTransactionRequest) =
        api(credentials).executeTransaction(credentials, transactionId, executeTransaction)

    override suspend fun finalizeTransaction(credentials: MerchantCredentials, transactionId: String, finalizeTransaction: FinalizeTransactionRequest) =
        api(credentials).finalizeTransaction(credentials, transactionId, finalizeTransaction)

    override suspend fun registerTransaction(credentials: MerchantCredentials, readerInfo: ReaderInfo, registerTransaction: RegisterTransactionRequest) =
        api(credentials).registerTransaction(credentials, readerInfo, registerTransaction)

    override suspend fun voidTransaction(credentials: MerchantCredentials, transactionId: String, request: VoidTransactionRequest) =
        api(credentials).voidTransaction(credentials, transactionId, request)

    /**
     * Metrics follow the mode like the transaction calls, so with MOCK or UNKNOWN credentials they
     * go to the mock adapter, not the backend.
     */
    override suspend fun postMetrics(metrics: BackendMetricsDTO, credentials: MerchantCredentials) =
        api(credentials).postMetrics(metrics, credentials)
}
