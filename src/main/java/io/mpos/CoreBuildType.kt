/*
 * Exposes a fixed build flag that reports this build as not debug.
 */
package io.mpos

object CoreBuildType {
    val isDebugBuild: Boolean = false
}
