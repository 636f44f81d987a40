package io.mpos.transactionprovider.accessibility

/**
 * Lets a handler turn speech off through the function the manager set.
 */
class RnibTextToSpeechDisabler {

    private var onDisabled: (() -> Unit)? = null

    fun setOnDisabledFunction(function: () -> Unit) {
        onDisabled = function
    }

    /**
     * Does nothing until the manager has set the function.
     */
    fun disable() {
        onDisabled?.invoke()
    }
}
