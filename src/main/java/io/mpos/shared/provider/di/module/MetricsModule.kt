/*
 * Wires the metrics sender. MetricsSenderImpl wraps a retrying feature, which runs on featureScope
 * and uses a scheduler gateway and a backend gateway; both gateways run on the shared
 * gatewayScope. The backend gateway sends through the SDK backend API and uses the merchant memory
 * cache taken from the core component. Every binding is a singleton, so all injections share one
 * sender, one feature and one pair of gateways.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.backend.api.SdkBackendApi
import io.mpos.component.CoreComponent
import io.mpos.core.common.obfuscated.MetricsBackendGateway
import io.mpos.core.common.obfuscated.MetricsFeatureInput
import io.mpos.core.common.obfuscated.MetricsFeatureRequest
import io.mpos.core.common.obfuscated.MetricsSchedulerGateway
import io.mpos.core.common.obfuscated.MetricsSenderImpl
import io.mpos.core.common.obfuscated.RetryingMetricsFeature
import io.mpos.feature.Feature
import io.mpos.featureScope
import io.mpos.gatewayScope
import io.mpos.shared.metrics.MetricsSenderBoundary
import javax.inject.Singleton

@Module
open class MetricsModule {

    @Singleton
    @Provides
    internal open fun provideMetricsSenderFeature(
        schedulerGateway: MetricsSchedulerGateway,
        backendGateway: MetricsBackendGateway
    ): Feature<MetricsFeatureInput, MetricsFeatureRequest> =
        RetryingMetricsFeature(
            MetricsFeatureInput.MetricsSendRequestCompanion.instance,
            featureScope,
            schedulerGateway,
            backendGateway,
            MAX_RETRY_COUNT,
            TIMEOUT_MS_BETWEEN_RETRIES
        )

    @Singleton
    @Provides
    internal open fun provideMetricsSender(
        feature: Feature<MetricsFeatureInput, MetricsFeatureRequest>
    ): MetricsSenderBoundary {
        return MetricsSenderImpl(feature)
    }

    @Singleton
    @Provides
    internal open fun provideMetricsBackendGateway(
        sdkBackendApi: SdkBackendApi,
        coreComponent: CoreComponent
    ): MetricsBackendGateway {
        return MetricsBackendGateway(
            backendApi = sdkBackendApi,
            cache = coreComponent.provideMerchantMemCache(),
            coroutineScope = gatewayScope
        )
    }

    @Singleton
    @Provides
    internal open fun provideSchedulerGateway(): MetricsSchedulerGateway {
        return MetricsSchedulerGateway(coroutineScope = gatewayScope)
    }

    private companion object {
        private const val MAX_RETRY_COUNT = 75
        /**
         * Maps a retry count to the wait before that retry. A count of 0 waits nothing, 3 waits
         * 60_000 ms (one minute), and 5 or more, or any negative count, waits 600_000 ms (ten
         * minutes). MAX_RETRY_COUNT is passed alongside it as the retry limit.
         */
        private val TIMEOUT_MS_BETWEEN_RETRIES: (Int) -> Long = { retryCount ->
            when (retryCount) {
                0 -> 0
                1 -> 5_000
                2 -> 10_000
                3 -> 60_000
                4 -> 120_000
                else -> 600_000
            }
        }
    }
}
