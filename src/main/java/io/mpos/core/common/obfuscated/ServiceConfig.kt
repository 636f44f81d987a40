package io.mpos.core.common.obfuscated

import io.mpos.provider.ProviderMode

/**
 * Where the backend of each provider mode is: the system property "io.mpos.baseUrl.<MODE>"
 * (e.g. io.mpos.baseUrl.TEST), ending with '/'. No property means no backend for that mode.
 */
class ServiceConfig {
    /**
     * Mode TEST reads "io.mpos.baseUrl.TEST". The property is read on each call, so a change takes
     * effect on the next lookup.
     */
    fun getBaseUrl(providerMode: ProviderMode): String? = System.getProperty(BASE_URL_PROPERTY + providerMode.name)

    companion object {
        const val BASE_URL_PROPERTY = "io.mpos.baseUrl."
    }
}
