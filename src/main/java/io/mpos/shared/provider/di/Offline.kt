package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the offline configuration binding.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Offline
