/*
 * Keeps a key-value map that changes only inside one coroutine on the given scope. That coroutine
 * drains a channel of Put, Remove and Get actions in the order it receives them. Suspending
 * callers send an action, and a Get carries a deferred that the loop completes with the stored
 * value. The deprecated variants either read the current map directly or send their action from a
 * newly launched coroutine.
 */
package io.mpos.cache

import io.mpos.featureScope
import io.mpos.shared.freeze
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Thread Safe Generic Memory Cache.
 *
 * The MemoryCache ensures thread safety as well as atomicity
 * using a single background channel that receives and processes each action
 * separately, one by one.
 */
public class MemoryCache<K, V>(private val tag: String, private val scope: CoroutineScope = featureScope) {

    /**
     * Rendezvous channel: each send suspends until the loop takes the action. A later getSafe from
     * the same caller is therefore handled after an earlier putSafe or removeSafe.
     */
    private val actions = Channel<MemoryCacheAction<K, V>>()
    /**
     * Each update replaces the immutable map with a new one, so any read of state.value sees a
     * whole snapshot.
     */
    private val state = MutableStateFlow<Map<K, V>>(emptyMap())

    init {
        freeze()
        scope.launch {
            // Handles one action at a time, so each change finishes before the next action is
            // read.
            for (action in actions) {
                when (action) {
                    is MemoryCacheAction.Remove -> {
                        state.value = state.value - action.key
                    }
                    is MemoryCacheAction.Put -> {
                        state.value = state.value + (action.key to action.value)
                    }
                    is MemoryCacheAction.Get -> {
                        // Completes with null when the key is absent, which getOrPutSafe treats as
                        // a miss.
                        action.value.complete(state.value[action.key])
                    }
                }
            }
        }
    }

    @Deprecated("Use getSafe instead")
    public fun get(key: K): V? = state.value[key]

    @Deprecated("Use getOrPutSafe instead")
    public fun getOrPut(key: K, block: () -> V): V = get(key) ?: block().also { put(key, it) }

    public suspend fun getOrPutSafe(key: K, block: () -> V): V = getSafe(key) ?: block().also { putSafe(key, it) }

    /**
     * Suspends until the loop reaches this Get in the queue and completes the deferred.
     */
    public suspend fun getSafe(key: K): V? = CompletableDeferred<V?>().apply {
        val action = MemoryCacheAction.Get(key, this)
        actions.send(action)
    }.await()

    @Deprecated("Use putSafe instead")
    public fun put(key: K, value: V) {
        // Returns at once and sends from a new coroutine, so this put may be applied after actions
        // sent later.
        scope.launch {
            actions.send(MemoryCacheAction.Put(key, value))
        }
    }

    public suspend fun putSafe(key: K, value: V) {
        actions.send(MemoryCacheAction.Put(key, value))
    }

    @Deprecated("Use removeSafe instead")
    public fun remove(key: K) {
        scope.launch {
            actions.send(MemoryCacheAction.Remove(key))
        }
    }

    public suspend fun removeSafe(key: K) {
        actions.send(MemoryCacheAction.Remove(key))
    }

    /**
     * Copies the current snapshot; it does not include actions the loop has not yet received.
     */
    public fun toMap(): Map<K, V> = state.value.toMap()
}
