package io.mpos.mock

/**
 * Waits that mock mode puts between steps.
 */
interface MockDelay {
    var breakpointsMode: Boolean
    /**
     * An interrupted wait throws UnhandledThreadInterruptException, which is unchecked.
     */
    fun waitDelayLong()
    fun waitDelayLong(breakpoint: Breakpoint?)
    fun waitDelayShort()
    fun waitDelayShort(breakpoint: Breakpoint?)
}
