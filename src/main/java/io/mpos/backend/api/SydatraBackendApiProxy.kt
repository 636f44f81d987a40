package io.mpos.backend.api

import io.mpos.provider.ProviderMode

/**
 * SydatraBackendApiProxy class
 * This proxies between real and mockapi:
 * unknown and mock provider modes go to the mock api,
 * all other modes to the real backend api.
 */
internal class SydatraBackendApiProxy(private val backendApi: BackendApi, private val mockApi: BackendApi) :
    BackendApi {

    /**
     * Delegates to the chosen api, passing callback and error through unchanged.
     */
    override fun syncFeatureToggles(
        credentials: MerchantCredentials,
        callback: (sdkStartupResponseWrapper: SdkStartupResponseWrapper) -> Unit,
        error: () -> Unit,
    ) {
        // UNKNOWN and MOCK both route to the mock api, so an unset provider mode never reaches the
        // real backend.
        return when (credentials.providerMode) {
            ProviderMode.UNKNOWN -> mockApi
            ProviderMode.MOCK -> mockApi
            else -> backendApi
        }.syncFeatureToggles(credentials, callback, error)
    }
}
