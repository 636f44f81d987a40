package io.mpos.feature

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Takes actions in and gives its states out.
 */
interface Feature<S, A> {
    fun send(action: A)
    /**
     * Readers of the same returned channel share its states; each state is received once.
     */
    fun states(): ReceiveChannel<S>
}
