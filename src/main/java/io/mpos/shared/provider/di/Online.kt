package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the online configuration binding.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Online
