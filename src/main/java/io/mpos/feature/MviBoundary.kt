/*
 * Contract for an MVI boundary that takes events and exposes view states as a Flow or through
 * callbacks added and removed by string key.
 */
package io.mpos.feature

import kotlinx.coroutines.flow.Flow

interface MviBoundary<E, V> {
    fun send(event: E)
    fun viewStates(): Flow<V>
    fun addViewStateCallback(key: String, callback: (V) -> Unit)
    fun removeViewStateCallback(key: String)
}
