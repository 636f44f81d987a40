/*
 * Covers the SDK's runtime helpers: the memory and single-object caches, the mock feature toggle
 * manager, the feature action loop, log filtering, breakpoint waits in the mock delay, app-killed
 * cleanup callbacks and PNG encoding of bitmaps. In the action loop, numbers sent to
 * CounterFeature, either directly or through the OnePerGlobalAction bootstrap, pass through
 * handleAction, which folds them into the state with updateState. Each new state is emitted on the
 * states channel, which the test reads in order.
 */
package io.mpos.feature

import android.graphics.Bitmap
import android.util.Log
import io.mpos.android.shared.BitmapHelper
import io.mpos.cache.MemoryCache
import io.mpos.component.GlobalAction
import io.mpos.cache.ObjectCache
import io.mpos.featuretoggles.MockFeatureToggleManager
import io.mpos.featuretoggles.SdkFeatureToggle
import io.mpos.logger.logDebug
import io.mpos.logger.logError
import io.mpos.logger.logInfo
import io.mpos.mock.Breakpoint
import io.mpos.mock.Breakpoints
import io.mpos.mock.DefaultMockDelay
import io.mpos.platform.MposCleanUp
import io.mpos.shared.config.DelayConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SdkRuntimeHelpersTest {

    /** Counts the numbers it is sent. */
    private class CounterFeature(scope: CoroutineScope) : BaseFeature<Int, Int>(0, scope, "Counter") {
        /**
         * updateState turns the current state into the next one: 0 + 5 = 5, then 5 + 1 = 6.
         */
        override suspend fun handleAction(action: Int) {
            updateState { it + action }
        }
    }

    /** Turns each global action into the number 1. */
    private class OnePerGlobalAction(scope: CoroutineScope, global: BroadcastChannel<GlobalAction>) :
        FeatureBootstrap<Int>(scope, "Ones", global) {
        /**
         * Ignores what the action was and sends 1; in the test, ones.sendAction is called
         * directly, so nothing ever goes through the global channel.
         */
        override fun handleGlobalAction(action: Any) = sendAction(1)
    }

    @Test
    fun cachesTogglesAndTheActionLoopWork() = runBlocking {
        // Under a SupervisorJob, a failing child does not cancel its siblings; the scope is
        // cancelled at the end to stop the running loops.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val cache = MemoryCache<String, String>("test", scope)
        cache.putSafe("merchant", "secret")
        assertEquals("secret", cache.getSafe("merchant"))
        cache.removeSafe("merchant")
        assertNull(cache.getSafe("merchant"))
        val single = ObjectCache<Int>("single", scope)
        // The lambda runs only while the cache is empty; the later getSafe returns the stored 7.
        assertEquals(7, single.getOrPutSafe { 7 })
        assertEquals(7, single.getSafe())

        val toggles = MockFeatureToggleManager()
        // The mock manager is expected to have incremental authorization switched on and the
        // payment feature switched off.
        assertTrue(toggles.isFeatureEnabled(SdkFeatureToggle.MOBILE_SDK_INCREMENTAL_AUTHORIZATION))
        assertFalse(toggles.isFeatureEnabled(SdkFeatureToggle.MOBILE_SDK_PAYMENT_FEATURE))
        // toString appends the toggle's stage in parentheses after its name.
        assertEquals("MOBILE_SDK_VIPA_NEW_UI (DEVELOPMENT)", SdkFeatureToggle.MOBILE_SDK_VIPA_NEW_UI.toString())

        val global = BroadcastChannel<GlobalAction>(Channel.BUFFERED)
        val counter = CounterFeature(scope)
        // The subscription is made before start, so the initial state 0 is the first value
        // received.
        val states: ReceiveChannel<Int> = counter.states()
        val ones = OnePerGlobalAction(scope, global)
        // Passing the bootstrap links it to the counter, so its sendAction(1) takes the state from
        // 5 to 6.
        counter.start(bootstraps = listOf(ones))
        // A missing state fails after 5 s instead of blocking runBlocking forever.
        withTimeout(5000) {
            assertEquals(0, states.receive())
            counter.send(5)
            assertEquals(5, states.receive())
            ones.sendAction(1)
            assertEquals(6, states.receive())
        }
        scope.cancel()
    }

    @Test
    fun logsWaitsCleansUpAndEncodesBitmaps() {
        ShadowLog.clear()
        logInfo("Sdk", "shown")
        // Only the INFO and ERROR entries are expected under the tag, so debug output is expected
        // not to reach the log.
        logDebug("Sdk", "dropped")
        "failed".logError("Sdk")
        assertEquals(listOf(Log.INFO to "shown", Log.ERROR to "failed"), ShadowLog.getLogsForTag("Sdk").map { it.type to it.msg })

        val breakpoints = Breakpoints()
        // With every delay at zero and breakpoints mode on, the wait blocks only on the
        // breakpoint, not on time.
        val delay = DefaultMockDelay(DelayConfig(0, 0, 0, 0, 0, 0, 0, 0), breakpoints).apply { breakpointsMode = true }
        val reader = Breakpoint("card read")
        val waiting = thread { delay.waitDelayShort(reader) }
        // The 50 ms pause lets the thread reach the breakpoint; it still being alive shows that it
        // is blocked there.
        Thread.sleep(50)
        assertTrue(waiting.isAlive)
        breakpoints.continueBreakpoints(reader)
        waiting.join(5000)
        assertFalse(waiting.isAlive)

        var killed = 0
        MposCleanUp.addAndroidAppKilledCallback(object : MposCleanUp.AppKilledCallback {
            override fun onAppKilled() { killed++ }
        })
        MposCleanUp.callCallbacks()
        // The second call is expected not to run the callback again, so the count stays at 1.
        MposCleanUp.callCallbacks()
        assertEquals(1, killed)

        // The first four bytes of the encoded 2×2 bitmap must be the PNG signature start: 0x89
        // followed by "PNG".
        val png = BitmapHelper.byteArrayFromBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOfRange(0, 4))
        // A null bitmap gives null rather than throwing.
        assertNull(BitmapHelper.byteArrayFromBitmap(null))
    }
}
