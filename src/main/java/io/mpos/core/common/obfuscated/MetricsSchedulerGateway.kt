/*
 * Launches a coroutine in the given scope that suspends for the delay and then runs the block.
 */
package io.mpos.core.common.obfuscated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs work after a delay on [coroutineScope].
 */
class MetricsSchedulerGateway(private val coroutineScope: CoroutineScope) {
    fun schedule(delayMs: Long, block: () -> Unit) {
        coroutineScope.launch {
            // Suspends without blocking a thread; if the scope is cancelled before the delay ends,
            // the block does not run.
            delay(delayMs)
            block()
        }
    }
}
