package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the values a component is built with: the provider options and the executor config.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Initial
