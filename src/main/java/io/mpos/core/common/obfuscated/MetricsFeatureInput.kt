package io.mpos.core.common.obfuscated

/**
 * State of the metrics feature: how many metrics sends are pending, were sent and were given up.
 */
data class MetricsFeatureInput(val pending: Int = 0, val sent: Int = 0, val dropped: Int = 0) {
    /**
     * Shared starting state in which every count is zero.
     */
    companion object MetricsSendRequestCompanion {
        /** Nothing sent yet. */
        val instance = MetricsFeatureInput()
    }
}
