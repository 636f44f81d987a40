package io.mpos.feature

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Once started, produces actions for a feature.
 */
interface Bootstrap<A> {
    fun start()
    /**
     * Readers of the same returned channel share its actions; each action is received once.
     */
    fun actions(): ReceiveChannel<A>
}
