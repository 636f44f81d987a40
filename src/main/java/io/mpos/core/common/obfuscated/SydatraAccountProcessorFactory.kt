package io.mpos.core.common.obfuscated

import io.mpos.provider.ProviderMode
import io.mpos.shared.processors.AbstractAccountProcessor

/**
 * Makes the backend account processor of a provider mode.
 */
interface SydatraAccountProcessorFactory {
    /**
     * Called with the mode whose backend the returned processor talks to.
     */
    fun create(providerMode: ProviderMode): AbstractAccountProcessor
}
