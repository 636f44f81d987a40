/*
 * Checks ParcelableStore's hand-off of a Parcelable to a coroutine. A value set before the await
 * comes back at once; after clear, an await suspends until the next setParcelable resumes it.
 */
package com.taldanex.reader

import android.os.Bundle
import android.os.Parcelable
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableStoreTest {

    /**
     * The lambda returns either the value at once or the suspended marker. In the second case
     * awaitParcelable must keep the continuation and resume it later.
     */
    private suspend fun await(): Parcelable = suspendCoroutineUninterceptedOrReturn { ParcelableStore.awaitParcelable(it) }

    @Test
    fun awaitWaitsForTheNextValueAfterAClear() = runBlocking {
        val first = Bundle().apply { putString("reader", "first") }
        ParcelableStore.setParcelable(first)
        assertSame(first, await())

        ParcelableStore.clear()
        val waiting = async { await() }
        // yield lets the async block start and reach its suspension before isCompleted is checked,
        // since runBlocking runs both on one thread.
        yield()
        assertFalse(waiting.isCompleted)
        val second = Bundle().apply { putString("reader", "second") }
        ParcelableStore.setParcelable(second)
        assertSame(second, waiting.await())
    }
}
