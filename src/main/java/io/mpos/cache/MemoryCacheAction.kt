/*
 * Commands the cache loop consumes: Remove and Put change the map, and Get returns a value by
 * completing its deferred.
 */
package io.mpos.cache

import kotlinx.coroutines.CompletableDeferred

internal sealed class MemoryCacheAction<K, V> {
    data class Remove<K, V>(val key: K) : MemoryCacheAction<K, V>()
    data class Put<K, V>(val key: K, val value: V) : MemoryCacheAction<K, V>()
    data class Get<K, V>(val key: K, val value: CompletableDeferred<V?>) : MemoryCacheAction<K, V>()
}
