package io.mpos.transactionprovider

import io.mpos.transactionprovider.accessibility.RnibTextToSpeechManager

/**
 * Hands every call to the text-to-speech manager.
 */
class DefaultAccessibilityModule(private val textToSpeechManager: RnibTextToSpeechManager) : AccessibilityModule {

    override val isEnabled: Boolean
        get() = textToSpeechManager.isEnabled()

    override fun setIsEnabledListener(listener: (Boolean) -> Unit) = textToSpeechManager.setIsEnabledListener(listener)

    override fun enableAccessibilityModeForCurrentTransaction() = textToSpeechManager.enableTextToSpeech(true)

    override fun disableAccessibilityMode() = textToSpeechManager.disableTextToSpeech()

    override fun isAccessibilityModeAvailable() = textToSpeechManager.isTextToSpeechAvailable()
}
