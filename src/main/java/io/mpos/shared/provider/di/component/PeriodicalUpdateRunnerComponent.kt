/*
 * Dagger subcomponent whose builder takes an ExecutorConfig and which then creates
 * PeriodicalUpdateRunner instances from PeriodicalUpdateRunnerModule.
 */
package io.mpos.shared.provider.di.component

import dagger.BindsInstance
import dagger.Subcomponent

import io.mpos.shared.provider.di.Initial
import io.mpos.shared.provider.di.module.PeriodicalUpdateRunnerModule
import io.mpos.shared.updatecheck.ExecutorConfig
import io.mpos.shared.updatecheck.PeriodicalUpdateRunner

/**
 * Builds periodical update runners for the provider of the parent component.
 */
@Subcomponent(modules = [PeriodicalUpdateRunnerModule::class])
interface PeriodicalUpdateRunnerComponent {
    fun createPeriodicalUpdateRunner(): PeriodicalUpdateRunner

    @Subcomponent.Builder
    interface Builder {
        fun build(): PeriodicalUpdateRunnerComponent
        @BindsInstance
        fun executorConfig(@Initial executorConfig: ExecutorConfig): Builder
    }
}
