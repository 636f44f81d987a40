/*
 * A plain-function form of freeze that delegates to the extension and returns the same object.
 */
@file:JvmName("NativeHelpersKt")

package io.mpos.shared

@Suppress("DEPRECATION")
@Deprecated("helper function that can be removed later",
    ReplaceWith("t.freeze()")
)
fun <T> freeze(t: T): T {
    return t.freeze()
}
