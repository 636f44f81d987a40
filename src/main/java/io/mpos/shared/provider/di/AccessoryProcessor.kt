package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the regular accessory processor, bound next to the offline one.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AccessoryProcessor
