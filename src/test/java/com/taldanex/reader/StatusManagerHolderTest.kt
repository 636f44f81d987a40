/*
 * Checks that StatusManagerHolder.Disconnect calls unexpectedDisconnect on whatever manager the
 * holder keeps, and that calls launched in the holder's scope run on a single thread.
 */
package com.taldanex.reader

import com.stripe.cots.common.CotsStatusManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class StatusManagerHolderTest {

    @Test
    fun disconnectReachesTheHeldManagerOnTheHoldersThread() {
        val disconnects = mutableListOf<Long>()
        // The holder is shared static state, so it is reset before and after the test to leave
        // other tests unaffected.
        StatusManagerHolder.manager = null
        StatusManagerHolder.Disconnect()
        StatusManagerHolder.manager = object : CotsStatusManager {
            override fun unexpectedDisconnect() {
                disconnects += Thread.currentThread().id
            }
        }
        runBlocking {
            // join waits for each launch, so both calls have finished before the thread ids are
            // counted.
            StatusManagerHolder.scope.launch { StatusManagerHolder.Disconnect() }.join()
            StatusManagerHolder.scope.launch { StatusManagerHolder.Disconnect() }.join()
        }
        StatusManagerHolder.manager = null
        // Two disconnects, both on the one executor thread; the one without a manager was dropped.
        assertEquals(2, disconnects.size)
        assertEquals(1, disconnects.toSet().size)
    }
}
