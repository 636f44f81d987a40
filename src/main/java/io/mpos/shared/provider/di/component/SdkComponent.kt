/*
 * Root Dagger component of the SDK. It assembles platform, device, network, event, metrics,
 * logging, mock and update modules into singleton bindings and exposes them through accessors.
 * Callers create it through its builder, supplying module instances and the build type. They then
 * open per-provider and payment-feature subcomponents from it. Modules that have no builder setter
 * must be ones Dagger can create on its own.
 */
package io.mpos.shared.provider.di.component

import dagger.BindsInstance
import dagger.Component

import io.mpos.component.CoreComponent
import io.mpos.externallogger.ExternalLogsUploader
import io.mpos.mock.MockConfiguration
import io.mpos.platform.AssetsLoader
import io.mpos.shared.helper.Profiler
import io.mpos.shared.helper.SdkBuildType
import io.mpos.shared.metrics.MetricsSenderBoundary
import io.mpos.shared.network.services.ForceVoidTransactionServiceFactory
import io.mpos.shared.processors.AccountProcessorFactory
import io.mpos.shared.provider.di.module.AssetsHandlerModule
import io.mpos.shared.provider.di.module.CoreComponentModule
import io.mpos.shared.provider.di.module.DeviceInformationModule
import io.mpos.shared.provider.di.module.EventDispatcherModule
import io.mpos.shared.provider.di.module.ExternalLogsUploaderModule
import io.mpos.shared.provider.di.module.HttpServiceWrapperModule
import io.mpos.shared.provider.di.module.MetricsModule
import io.mpos.shared.provider.di.module.MockConfigurationModule
import io.mpos.shared.provider.di.module.PeriodicalUpdatePluginModule
import io.mpos.shared.provider.di.module.PlatformToolkitModule
import io.mpos.shared.provider.di.module.ProfilerModule

import javax.inject.Singleton

/**
 * Singleton scope keeps one instance of each singleton-annotated binding for the life of a built
 * SdkComponent.
 */
@Singleton
@Component(
    modules = [
        MockConfigurationModule::class,
        MetricsModule::class,
        ProfilerModule::class,
        PlatformToolkitModule::class,
        DeviceInformationModule::class,
        AssetsHandlerModule::class,
        HttpServiceWrapperModule::class,
        EventDispatcherModule::class,
        CoreComponentModule::class,
        ExternalLogsUploaderModule::class,
        PeriodicalUpdatePluginModule::class
    ]
)
interface SdkComponent {
    fun accountProcessor(): AccountProcessorFactory
    fun assetsLoader(): AssetsLoader
    fun coreComponent(): CoreComponent
    /**
     * Each build of this builder creates a separate provider scope with its own options and its
     * own scoped instances.
     */
    fun defaultProviderComponentBuilder(): DefaultProviderComponent.Builder
    fun externalLogsUploader(): ExternalLogsUploader
    fun forceVoidTransactionService(): ForceVoidTransactionServiceFactory
    fun mockConfiguration(): MockConfiguration
    fun metricsSender(): MetricsSenderBoundary
    /**
     * Opens the payment-feature subcomponent, whose scoped bindings live apart from the provider
     * scope.
     */
    fun paymentFeatureComponentBuilder(): PaymentFeatureComponent.Builder
    fun profiler(): Profiler

    /**
     * Setters for modules that need constructor arguments; build throws if a module Dagger cannot
     * create itself was not set.
     */
    @Component.Builder
    interface Builder {
        fun assetsHandlerModule(module: AssetsHandlerModule): Builder
        fun build(): SdkComponent
        fun deviceInformationModule(module: DeviceInformationModule): Builder
        fun eventDispatcherModule(module: EventDispatcherModule): Builder
        fun metricsModule(module: MetricsModule): Builder
        fun mockConfigurationModule(mockConfigurationModule: MockConfigurationModule): Builder
        fun platformToolkitModule(module: PlatformToolkitModule): Builder
        fun profilerModule(module: ProfilerModule): Builder
        /**
         * Binds the build type as an instance, so any binding in the graph can inject
         * SdkBuildType; it has no default and must be set before build.
         */
        fun sdkBuildType(@BindsInstance sdkBuildType: SdkBuildType): Builder
    }
}
