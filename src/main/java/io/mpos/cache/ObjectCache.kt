package io.mpos.cache

import io.mpos.featureScope
import kotlinx.coroutines.CoroutineScope

/**
 * Simple helper class wrapping a MemoryCache with a unit key,
 * so no key is needed for a memory based cache.
 */
public class ObjectCache<V>(tag: String, scope: CoroutineScope = featureScope) {
    /**
     * Unit is the only key, so the cache holds at most one value.
     */
    private val memoryCache = MemoryCache<Unit, V>(tag, scope)

    /**
     * Like MemoryCache.getOrPutSafe, this is not atomic, so concurrent callers may each run block.
     */
    public suspend fun getOrPutSafe(block: () -> V): V = memoryCache.getOrPutSafe(Unit, block)

    public suspend fun getSafe(): V? = memoryCache.getSafe(Unit)

    public suspend fun putSafe(value: V) {
        memoryCache.putSafe(Unit, value)
    }

    public suspend fun removeSafe() {
        memoryCache.removeSafe(Unit)
    }
}
