package io.mpos.shared.network.services

import dagger.assisted.AssistedFactory
import io.mpos.provider.ProviderOptions

/**
 * Creates a force-void service for the given merchant options.
 */
@AssistedFactory
interface ForceVoidTransactionServiceFactory {
    /**
     * providerOptions is given on each call. Dagger injects the service's other dependencies.
     */
    fun create(providerOptions: ProviderOptions): ForceVoidTransactionService
}
