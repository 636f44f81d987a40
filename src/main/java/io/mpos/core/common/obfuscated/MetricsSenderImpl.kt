/*
 * Wraps each metrics send in a Send request and passes it to the feature.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.MerchantCredentials
import io.mpos.feature.Feature
import io.mpos.shared.metrics.MetricsSenderBoundary
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO

/**
 * Hands metrics to the metrics feature, which sends them with retries.
 */
class MetricsSenderImpl(private val feature: Feature<MetricsFeatureInput, MetricsFeatureRequest>) : MetricsSenderBoundary {
    /**
     * attempt keeps its default of 0, which marks this as the first try, with no tries made
     * before.
     */
    override fun send(metrics: BackendMetricsDTO, credentials: MerchantCredentials) =
        feature.send(MetricsFeatureRequest.Send(metrics, credentials))
}
