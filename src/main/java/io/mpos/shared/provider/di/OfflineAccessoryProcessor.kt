package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the offline accessory processor.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class OfflineAccessoryProcessor
