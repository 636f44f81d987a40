/*
 * Provides the mock configuration, delay settings and breakpoints as singletons, and combines the
 * last two into the mock delay.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.mock.Breakpoints
import io.mpos.mock.DefaultMockConfiguration
import io.mpos.mock.DefaultMockDelay
import io.mpos.mock.MockConfiguration
import io.mpos.mock.MockDelay
import io.mpos.shared.config.DelayConfig
import io.mpos.shared.config.delayConfigDefault
import javax.inject.Singleton

@Module
open class MockConfigurationModule {

    @Singleton
    @Provides
    open fun provideMockConfiguration(): MockConfiguration = DefaultMockConfiguration()

    @Singleton
    @Provides
    open fun provideDelayConfig(): DelayConfig = delayConfigDefault()

    @Singleton
    @Provides
    open fun provideBreakPoints(): Breakpoints = Breakpoints()

    /**
     * Both inputs are singletons, so the mock delay works on the same Breakpoints and DelayConfig
     * instances that every other injection point receives.
     */
    @Singleton
    @Provides
    open fun provideMockDelay(
        breakpoints: Breakpoints,
        delayConfig: DelayConfig
    ): MockDelay = DefaultMockDelay(delayConfig = delayConfig, breakpoints = breakpoints)

}
