package io.mpos.transactionprovider.accessibility

/**
 * Whether speech is on, shared by the manager and both update handlers; the listener hears every
 * change.
 */
class RnibTextToSpeechStateHolder {

    private var isEnabledListener: ((Boolean) -> Unit)? = null

    var enabled: Boolean = false
        set(value) {
            // Setting the same value again calls no listener, so the listener hears only real
            // changes.
            val changed = field != value
            field = value
            if (changed) {
                isEnabledListener?.invoke(value)
            }
        }

    fun setIsEnabledListener(listener: (Boolean) -> Unit) {
        // Replaces any earlier listener. Only one is kept.
        isEnabledListener = listener
    }
}
