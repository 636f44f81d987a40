package com.stripe.jvmcore.dagger

import javax.inject.Qualifier

/** Marks the bindings that belong to the Armada API client. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Armada
