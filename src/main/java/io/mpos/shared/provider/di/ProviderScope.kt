package io.mpos.shared.provider.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

/**
 * One instance per provider component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProviderScope
