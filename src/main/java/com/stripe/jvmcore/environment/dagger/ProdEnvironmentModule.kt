/*
 * Dagger module class declaring no bindings; including it adds no providers.
 */
package com.stripe.jvmcore.environment.dagger

import dagger.Module

@Module
class ProdEnvironmentModule
