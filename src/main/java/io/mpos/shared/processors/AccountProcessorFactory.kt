package io.mpos.shared.processors

import dagger.assisted.AssistedFactory
import io.mpos.provider.ProviderMode

/**
 * Creates an account processor for the given provider mode.
 */
@AssistedFactory
interface AccountProcessorFactory {
    /**
     * The provider mode is given at runtime; Dagger supplies the other dependencies.
     */
    fun create(providerMode: ProviderMode): AccountProcessor
}
