package io.mpos.shared.metrics

import io.mpos.backend.api.MerchantCredentials
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO

/**
 * Hands collected metrics over for sending to the backend under the merchant's credentials.
 */
interface MetricsSenderBoundary {
    /**
     * The metrics are sent for the merchant these credentials belong to.
     */
    fun send(metrics: BackendMetricsDTO, credentials: MerchantCredentials)
}
