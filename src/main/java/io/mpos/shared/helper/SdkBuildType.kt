/*
 * Wraps a single Boolean flag in a data class so instances compare by value.
 */
package io.mpos.shared.helper

data class SdkBuildType(val isDebugBuild: Boolean)
