package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.shared.helper.Profiler
import javax.inject.Singleton

/**
 * Open, so a subclass can override provideProfiler and supply another Profiler.
 */
@Module
open class ProfilerModule {

    /**
     * One profiler per SDK component, shared by every provider built from it.
     */
    @Singleton
    @Provides
    open fun provideProfiler(): Profiler = Profiler()
}
