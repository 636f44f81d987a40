/*
 * Counts metrics sends as pending, sent or dropped in the feature state. All state changes happen
 * in handleAction: the backend callback and the scheduler only post new requests back through
 * send().
 */
package io.mpos.core.common.obfuscated

import io.mpos.feature.BaseFeature
import kotlinx.coroutines.CoroutineScope

/**
 * Sends metrics through [backendGateway]; a failed send is tried again after [delayForRetry] of
 * the attempts made, up to [maxRetryCount] retries, then counted as dropped.
 */
class RetryingMetricsFeature(
    initialState: MetricsFeatureInput,
    scope: CoroutineScope,
    private val schedulerGateway: MetricsSchedulerGateway,
    private val backendGateway: MetricsBackendGateway,
    private val maxRetryCount: Int,
    private val delayForRetry: (Int) -> Long
) : BaseFeature<MetricsFeatureInput, MetricsFeatureRequest>(initialState, scope, "RetryingMetricsFeature") {

    init {
        start()
    }

    override suspend fun handleAction(action: MetricsFeatureRequest) {
        when (action) {
            is MetricsFeatureRequest.Send -> {
                // Only a first attempt adds to pending, so retries of one request do not count it
                // twice.
                if (action.attempt == 0) updateState { it.copy(pending = it.pending + 1) }
                backendGateway.send(action.metrics, action.credentials) { error ->
                    send(if (error == null) MetricsFeatureRequest.Sent else MetricsFeatureRequest.Failed(action))
                }
            }
            MetricsFeatureRequest.Sent -> updateState { it.copy(pending = it.pending - 1, sent = it.sent + 1) }
            is MetricsFeatureRequest.Failed -> {
                val retry = action.request.attempt + 1
                // Example with maxRetryCount 2: attempt 0 fails and retry 1 is scheduled with
                // delayForRetry(1); retry 2 follows with delayForRetry(2). When attempt 2 fails,
                // retry is 3, which is above 2, so the request is dropped after three sends. With
                // 0, the first failure drops it.
                if (retry <= maxRetryCount) {
                    schedulerGateway.schedule(delayForRetry(retry)) { send(action.request.copy(attempt = retry)) }
                } else {
                    updateState { it.copy(pending = it.pending - 1, dropped = it.dropped + 1) }
                }
            }
        }
    }
}
