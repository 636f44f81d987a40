/*
 * Base class for a feature's bootstrap. It relays every action from the shared global channel to
 * the subclass's handleGlobalAction, and it publishes its own actions through a buffered broadcast
 * channel. start() must be called before global actions are handled, and each sendAction launches
 * its own coroutine in the given scope.
 */
package io.mpos.feature

import io.mpos.component.GlobalAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

abstract class FeatureBootstrap<A>(
    private val scope: CoroutineScope,
    val tag: String,
    private val globalActionChannel: BroadcastChannel<GlobalAction>
) : Bootstrap<A> {

    private val actions = BroadcastChannel<A>(Channel.BUFFERED)

    /**
     * Each call opens a new subscription, so that subscriber receives only actions sent after it
     * subscribed.
     */
    override fun actions(): ReceiveChannel<A> = actions.openSubscription()

    override fun start() {
        scope.launch {
            for (action in globalActionChannel.openSubscription()) {
                handleGlobalAction(action)
            }
        }
    }

    fun sendAction(action: A) {
        scope.launch {
            actions.send(action)
        }
    }

    abstract fun handleGlobalAction(action: Any)
}
