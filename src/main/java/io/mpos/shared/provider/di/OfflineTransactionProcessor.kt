/*
 * Runtime-retained javax.inject qualifier annotation that separates bindings sharing one injected
 * type.
 */
package io.mpos.shared.provider.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class OfflineTransactionProcessor
