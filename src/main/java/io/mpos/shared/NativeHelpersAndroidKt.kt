/*
 * On this platform freezing does nothing. freeze returns the receiver itself, isFrozen always
 * reports false, and ensureNeverFrozen has no effect.
 */
@file:JvmName("NativeHelpersAndroidKt")

package io.mpos.shared

/**
 * This is a NOOP in android.
 */
@Deprecated(
    "helper function that can be removed later",
    ReplaceWith("freeze()")
)
fun <T : Any> T.ensureNeverFrozen() {

}

@Deprecated("helper function that can be removed later")
fun <T> T.freeze(): T {
    return this
}

@Deprecated("helper function that can be removed later")
fun <T> T.isFrozen(): Boolean {
    return false
}
