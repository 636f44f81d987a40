package io.mpos.shared.provider.di.module

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the executor the event dispatcher runs on.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class EventDispatcherExecutor
