package io.mpos.mock

import io.mpos.logger.logDebug
import io.mpos.logger.logError
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Class that allows delaying of certain steps of execution until
 * [continueBreakpoints] is called.
 */
class Breakpoints {
    private val lock = ReentrantLock()
    private val breakpointCondition = lock.newCondition()
    /**
     * Continued breakpoints are never removed, so once continued a breakpoint passes every later
     * pauseAt call without blocking.
     */
    private val skipBreakpoints = LinkedHashSet<Breakpoint>()

    /**
     * Lets all given breakpoints continue whenever [pauseAt] is called for them.
     */
    fun continueBreakpoints(vararg breakpoints: Breakpoint) {
        lock.withLock {
            skipBreakpoints.addAll(breakpoints)
            // Wakes every waiting pauseAt, and each rechecks the set for its own breakpoint.
            breakpointCondition.signalAll()
        }
    }

    /**
     * Pause at the given [breakpoint] until it is continued by calling [continueBreakpoints].
     *
     * This call blocks the current thread until the breakpoint is continued.
     */
    fun pauseAt(breakpoint: Breakpoint) {
        lock.withLock {
            // The loop guards against spurious wakeups and against signals meant for other
            // breakpoints.
            while (!skipBreakpoints.contains(breakpoint)) {

                // wait with a timeout and log each time it elapses
                val signaled =  breakpointCondition.await(5000, TimeUnit.MILLISECONDS)
                // A timeout only logs an error; waiting goes on with no upper bound.
                if (!signaled) {
                    "Waiting time elapsed for $breakpoint".logError("Breakpoints")
                }
            }
            "Continuing $breakpoint".logDebug("Breakpoints")
        }
    }
}
