package io.mpos.core.common.obfuscated

import io.mpos.backend.api.MerchantCredentials
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO

/**
 * Actions of the metrics feature.
 */
sealed class MetricsFeatureRequest {
    /** Send [metrics]; [attempt] counts the tries made before. */
    data class Send(val metrics: BackendMetricsDTO, val credentials: MerchantCredentials, val attempt: Int = 0) : MetricsFeatureRequest()

    /** The backend took the metrics. */
    object Sent : MetricsFeatureRequest()

    /** The backend refused [request]. */
    data class Failed(val request: Send) : MetricsFeatureRequest()
}
