package io.mpos.backend.api

import io.mpos.provider.ProviderMode

/**
 * Who calls the backend, and in which provider mode.
 */
data class MerchantCredentials(
    val merchantIdentifier: String,
    val merchantSecretKey: String,
    val providerMode: ProviderMode
)
