/*
 * Models a two-way answer: either an accepted value or a bare abort.
 */
package io.mpos.accessories.components.interaction.callbacks

sealed class ValueReturn<out T> {
    data class Accepted<T>(val value: T): ValueReturn<T>()
    /**
     * Because it is typed as Nothing, the out variance lets this one object serve every
     * ValueReturn<T>.
     */
    object Aborted: ValueReturn<Nothing>()
}
