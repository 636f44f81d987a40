/*
 * Adapts RnibTextToSpeechManager to AccessibilityModule; apart from the bus subscription it keeps
 * no state, so isEnabled is read from the manager on every access.
 */
package io.mpos.transactionprovider

import io.mpos.shared.events.BusProvider
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent
import io.mpos.transactionprovider.accessibility.RnibTextToSpeechManager

/**
 * Hands every call to the text-to-speech manager, and tells it of each state a transaction moves to.
 */
class DefaultAccessibilityModule(private val textToSpeechManager: RnibTextToSpeechManager) : AccessibilityModule {

    /**
     * Subscribing in the constructor means the manager hears state changes from the moment the
     * module exists; bus events of any other type fall through the type check and are ignored.
     */
    init {
        BusProvider.getInstance().register { if (it is TransactionStateChangedBusEvent) textToSpeechManager.transactionStateChanged(it.transaction) }
    }

    override val isEnabled: Boolean
        get() = textToSpeechManager.isEnabled()

    override fun setIsEnabledListener(listener: (Boolean) -> Unit) = textToSpeechManager.setIsEnabledListener(listener)

    override fun enableAccessibilityModeForCurrentTransaction() = textToSpeechManager.enableTextToSpeech(true)

    override fun disableAccessibilityMode() = textToSpeechManager.disableTextToSpeech()

    override fun isAccessibilityModeAvailable() = textToSpeechManager.isTextToSpeechAvailable()
}
