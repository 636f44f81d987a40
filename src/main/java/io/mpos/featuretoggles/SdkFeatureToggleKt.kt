/*
 * Holds a private project-name constant, with the file's JVM class name set explicitly.
 */
@file:JvmName("SdkFeatureToggleKt")

package io.mpos.featuretoggles

private const val PROJECT_NAME = "SDK"
