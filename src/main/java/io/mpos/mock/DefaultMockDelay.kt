/*
 * Simulates waiting for a device in mock flows. In normal mode each wait sleeps the thread for the
 * configured long or short delay. In breakpoints mode it blocks on the shared Breakpoints object
 * until a test continues that breakpoint, so steps advance only when released.
 */
package io.mpos.mock

import io.mpos.logger.logError
import io.mpos.shared.config.DelayConfig

class DefaultMockDelay(private val delayConfig: DelayConfig, private val breakpoints: Breakpoints) : MockDelay {

    override var breakpointsMode = false

    private fun sleepThread(waitMs: Long) {
        if (waitMs <= 0) return
        try {
            Thread.sleep(waitMs)
        } catch (ex: InterruptedException) {
            "Received interrupted exception".logError("DefaultMockDelay", ex)
            ex.printStackTrace()
            // The interrupt flag is set again before throwing, so code further up can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt()
            throw UnhandledThreadInterruptException()
        }
    }

    override fun waitDelayLong() {
        waitDelayLong(null)
    }

    override fun waitDelayLong(breakpoint: Breakpoint?) {
        if (breakpointsMode) {
            // In breakpoints mode a null breakpoint fails with IllegalStateException, so the
            // no-argument overloads only work when the mode is off.
            checkNotNull(breakpoint) { "This method should never be called without a breakpoint when in breakpoints mode. " }
            breakpoints.pauseAt(breakpoint)
        } else {
            sleepThread(delayConfig.mockDelayLong)
        }
    }

    override fun waitDelayShort() {
        waitDelayShort(null)
    }

    override fun waitDelayShort(breakpoint: Breakpoint?) {
        if (breakpointsMode) {
            checkNotNull(breakpoint) { "This method should never be called without a breakpoint when in breakpoints mode. " }
            breakpoints.pauseAt(breakpoint)
        } else {
            sleepThread(delayConfig.mockDelayShort)
        }
    }
}
