/*
 * Binds the event dispatcher and the executor it is given. The dispatcher must come from a
 * platform override, because the base method throws NotImplementedError.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.platform.EventDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Module
open class EventDispatcherModule {

    @Provides
    open fun provideEventDispatcher(
        @EventDispatcherExecutor executorService: ExecutorService
    ): EventDispatcher =
        throw NotImplementedError("Provide native platform implementation")

    @Provides
    @EventDispatcherExecutor
    open fun provideExecutor(): ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "io.sydatra.mpos-event.dispatcher")
    }
}
