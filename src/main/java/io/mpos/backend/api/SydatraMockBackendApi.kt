/*
 * Mock backend: a feature-toggle sync calls the callback at once with a default startup response
 * and never calls error.
 */
package io.mpos.backend.api

internal class SydatraMockBackendApi : BackendApi {

    override fun syncFeatureToggles(
        credentials: MerchantCredentials,
        callback: (sdkStartupResponseWrapper: SdkStartupResponseWrapper) -> Unit,
        error: () -> Unit
    ) {
        callback(SdkStartupResponseWrapper())
    }
}
