/*
 * Contract for syncing feature toggles for given credentials, answering through success or error
 * callbacks.
 */
package io.mpos.backend.api

interface BackendApi {

    fun syncFeatureToggles(credentials: MerchantCredentials, callback: (SdkStartupResponseWrapper) -> Unit, error: () -> Unit)

}
