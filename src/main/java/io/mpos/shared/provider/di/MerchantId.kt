package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the merchant identifier String of the payment feature.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MerchantId
