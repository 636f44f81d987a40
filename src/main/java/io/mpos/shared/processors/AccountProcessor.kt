package io.mpos.shared.processors

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.mpos.core.common.obfuscated.MockAccountProcessor
import io.mpos.core.common.obfuscated.SydatraAccountProcessorFactory
import io.mpos.provider.ProviderMode

/**
 * Implementation of the Account Processor
 */
class AccountProcessor @AssistedInject constructor(@Assisted
                                                    providerMode: ProviderMode,
                                                    sydatraAccountProcessorFactory: SydatraAccountProcessorFactory) : AbstractAccountProcessor by when (providerMode) {
    /**
     * The delegate is chosen once at construction: MOCK uses a local mock processor, every other
     * mode goes to the sydatra factory with that mode.
     */
    ProviderMode.MOCK -> MockAccountProcessor()
    else -> sydatraAccountProcessorFactory.create(providerMode)
}
