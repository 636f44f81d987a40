/*
 * Checks that Collector hands each emitted ScreenState to its ScreenFragment unchanged and that
 * equals returns false for an unrelated object.
 */
package com.s.p

import com.app.model.ScreenState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectorTest {

    @Test
    fun handsEachStateToTheScreenAndEqualsNoOtherKindOfObject() {
        val screen = ScreenFragment()
        val collector = Collector(screen)
        val state = object : ScreenState {}
        // emit suspends, so runBlocking runs it to completion before the assertion.
        runBlocking { collector.emit(state) }
        assertSame(state, screen.state)
        assertFalse(collector.equals("not a collector"))
    }
}
