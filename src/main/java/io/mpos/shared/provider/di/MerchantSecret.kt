package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the merchant secret String of the payment feature.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MerchantSecret
