package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Thread safe set cache. As in io.mpos.cache.MemoryCache, one background loop applies each add and
 * remove in turn, and get reads the latest snapshot.
 */
class MemorySetCache<T>(private val tag: String, private val scope: CoroutineScope) {

    /**
     * The channel is unlimited, so trySend never fails for lack of room, and add and remove never
     * block.
     */
    private val actions = Channel<Pair<Boolean, T>>(Channel.UNLIMITED)
    private val state = MutableStateFlow<Set<T>>(emptySet())

    init {
        scope.launch {
            // This loop is the only writer of state, so each change sees the value the previous
            // one left. add(a) followed by remove(a) ends with an empty set.
            for ((add, item) in actions) {
                state.value = if (add) state.value + item else state.value - item
            }
        }
    }

    /**
     * An add just made may not show yet, because the loop applies it later.
     */
    fun get(): Set<T> = state.value

    fun add(item: T) {
        actions.trySend(true to item)
    }

    suspend fun addSafe(item: T) = actions.send(true to item)

    fun remove(item: T) {
        actions.trySend(false to item)
    }

    suspend fun removeSafe(item: T) = actions.send(false to item)
}
