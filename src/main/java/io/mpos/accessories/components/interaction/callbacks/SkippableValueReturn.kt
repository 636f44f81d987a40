/*
 * Models a three-way answer: an accepted value, a skip, or an abort.
 */
package io.mpos.accessories.components.interaction.callbacks

sealed class SkippableValueReturn<T> {
    data class Accept<T>(val value: T) : SkippableValueReturn<T>()
    class Skip<T> : SkippableValueReturn<T>()
    class Abort<T> : SkippableValueReturn<T>()
}
