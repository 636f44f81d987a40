/*
 * Builds the runner for periodic update checks from the default provider, an accessory module
 * created here, a scheduled executor, the initial executor configuration and the two shared
 * plugins. The binding is unscoped, so every injection builds a new runner with its own tracker,
 * accessory module and executor.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin
import io.mpos.core.common.obfuscated.DefaultPeriodicalUpdateRunner
import io.mpos.shared.TransactionPlugin
import io.mpos.shared.provider.DefaultProvider
import io.mpos.shared.provider.di.Initial
import io.mpos.shared.transactionprovider.DefaultAccessoryModule
import io.mpos.shared.transactionprovider.ProcessTracker
import io.mpos.shared.updatecheck.ExecutorConfig
import io.mpos.shared.updatecheck.PeriodicalUpdateRunner
import java.util.concurrent.Executors

@Module
class PeriodicalUpdateRunnerModule {

    @Provides
    internal fun periodicalUpdateRunner(
        defaultProvider: DefaultProvider,
        @Initial executorConfig: ExecutorConfig,
        accessoryUpdateTrackerPlugin: AccessoryUpdateTrackerPlugin,
        transactionPlugin: TransactionPlugin
    ): PeriodicalUpdateRunner {
        // The tracker is created here and handed only to this accessory module, so each runner
        // tracks its own accessory processes.
        val processTracker = ProcessTracker()
        val accessoryModule = DefaultAccessoryModule(
            mposProvider = defaultProvider,
            processTracker = processTracker
        )
        return DefaultPeriodicalUpdateRunner(
            provider = defaultProvider,
            accessoryModule = accessoryModule,
            executor = Executors.newScheduledThreadPool(1),
            initialExecutorConfig = executorConfig,
            transactionPlugin = transactionPlugin,
            accessoryUpdateTrackerPlugin = accessoryUpdateTrackerPlugin
        )
    }
}
