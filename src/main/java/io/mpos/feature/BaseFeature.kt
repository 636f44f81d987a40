/*
 * Base class for a state-holding feature. Actions go through a rendezvous channel, and one
 * coroutine handles them one at a time, in the order they arrive. State sits in a conflated
 * broadcast channel, so subscribers always see the latest value. start() must run before any sent
 * action gets handled. It also forwards gateway responses and bootstrap actions into send().
 */
package io.mpos.feature

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
abstract class BaseFeature<S, A>(
    initialState: S,
    private val scope: CoroutineScope,
    val tag: String
) : Feature<S, A> {
    /**
     * Conflated: it keeps only the newest state, so a new subscription gets the current state at
     * once.
     */
    private val states: BroadcastChannel<S> = ConflatedBroadcastChannel(initialState)
    private val actions = Channel<A>(Channel.RENDEZVOUS)

    /**
     * The flow stops after the first element and cancels its subscription, so this returns the
     * current state.
     */
    suspend fun getState(): S = states.openSubscription().consumeAsFlow().first()

    abstract suspend fun handleAction(action: A)

    /**
     * The send runs in a new coroutine, so the caller never blocks. If start() was never called,
     * that coroutine stays suspended.
     */
    override fun send(action: A) {
        scope.launch {
            actions.send(action)
        }
    }

    fun start(
        gateways: List<Gateway<*, out A>> = emptyList(),
        bootstraps: List<Bootstrap<out A>> = emptyList()
    ) {
        scope.launch {
            for (action in actions) {
                handleAction(action)
            }
        }

        gateways.forEach { gateway ->
            gateway.start()

            gateway.responses().consumeAsFlow()
                .onEach { response -> send(response) }
                .launchIn(scope)
        }

        bootstraps.forEach { bootstrap ->
            bootstrap.start()

            bootstrap.actions().consumeAsFlow()
                .onEach { action -> send(action) }
                .launchIn(scope)
        }
    }

    override fun states(): ReceiveChannel<S> = states.openSubscription()

    /**
     * Passes the current state to block, then broadcasts and returns the result.
     */
    suspend fun <T : S> updateState(block: (S) -> T): T {
        val newState = block(getState())
        states.send(newState)

        return newState
    }
}
