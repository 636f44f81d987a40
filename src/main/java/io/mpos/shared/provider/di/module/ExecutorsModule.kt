/*
 * Provides the static Bolts background executor as the Executor within ProviderScope.
 */
package io.mpos.shared.provider.di.module

import bolts.Task
import dagger.Module
import dagger.Provides
import io.mpos.shared.provider.di.ProviderScope
import java.util.concurrent.Executor

@Module
open class ExecutorsModule {

    @ProviderScope
    @Provides
    open fun provideExecutorService(): Executor = Task.BACKGROUND_EXECUTOR

}
