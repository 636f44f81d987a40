/*
 * Creates the accessory update tracker plugin and the transaction plugin once per component with
 * their no-argument constructors, so consumers such as the periodical update runner share them.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin
import io.mpos.shared.TransactionPlugin
import javax.inject.Singleton

@Module
class PeriodicalUpdatePluginModule {

    @Singleton
    @Provides
    internal fun accessoryUpdateTrackerPlugin(): AccessoryUpdateTrackerPlugin = AccessoryUpdateTrackerPlugin()

    @Singleton
    @Provides
    fun transactionPlugin(): TransactionPlugin = TransactionPlugin()
}
