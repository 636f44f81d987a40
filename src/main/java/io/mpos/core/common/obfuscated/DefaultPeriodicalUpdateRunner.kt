/*
 * Schedules a fixed-rate task on the given executor. Each run does nothing while a tracked
 * transaction is ongoing; otherwise it works through the configured accessory parameters in order.
 * For each accessory it sets the tracker plugin's ongoing flag, connects with retries, asks the
 * provider for the update requirement, starts an update when one is needed and then disconnects.
 * Every provider call is asynchronous, so each one becomes a blocking step: register a listener,
 * make the call, wait on a CountDownLatch that a callback counts down, then remove the listener.
 * start and stop share the scheduled future under the instance lock.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.Accessory
import io.mpos.accessories.AccessoryUpdateRequirement
import io.mpos.accessories.AccessoryUpdateRequirementStatus
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.errors.MposError
import io.mpos.provider.listener.AccessoryConnectListener
import io.mpos.provider.listener.AccessoryDisconnectListener
import io.mpos.provider.listener.AccessoryUpdateListener
import io.mpos.shared.TransactionPlugin
import io.mpos.shared.provider.DefaultProvider
import io.mpos.shared.transactionprovider.DefaultAccessoryModule
import io.mpos.shared.updatecheck.ExecutorConfig
import io.mpos.shared.updatecheck.PeriodicalUpdateRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Every period, while no transaction process runs, connects to each configured accessory, checks
 * for an update, installs a required or available one and disconnects again.
 */
class DefaultPeriodicalUpdateRunner(
    private val provider: DefaultProvider,
    accessoryModule: DefaultAccessoryModule,
    private val executor: ScheduledExecutorService,
    private val initialExecutorConfig: ExecutorConfig,
    private val transactionPlugin: TransactionPlugin,
    private val accessoryUpdateTrackerPlugin: AccessoryUpdateTrackerPlugin
) : PeriodicalUpdateRunner {

    /**
     * Non-null while the task is scheduled; start and stop both read and write it under the same
     * lock.
     */
    private var scheduled: ScheduledFuture<*>? = null

    @Synchronized
    override fun start() {
        // A second start while the task is scheduled does nothing, so this runner never schedules
        // two tasks.
        if (scheduled == null) {
            // Delay and period are in milliseconds. At a fixed rate, a run that takes longer than
            // the period makes the next run start late; runs never overlap.
            scheduled = executor.scheduleAtFixedRate({ runOnce() }, initialExecutorConfig.delay, initialExecutorConfig.period, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    override fun stop() {
        // cancel(false) lets a run already in progress finish and drops only the later runs.
        scheduled?.cancel(false)
        scheduled = null
    }

    /**
     * Runs one full pass on the calling thread and returns only after every accessory has been
     * handled.
     */
    internal fun runOnce() {
        // A tracker whose reference was cleared, so that get() returns null, counts as not
        // ongoing. A single ongoing transaction skips the whole pass until the next period.
        if (transactionPlugin.transactionTrackers.any { it.get()?.isOngoing() == true }) return
        // Accessories are handled one after another; each finishes its disconnect before the next
        // one connects.
        initialExecutorConfig.accessoryParameters.forEach { update(it) }
    }

    private fun update(accessoryParameters: AccessoryParameters) {
        // The flag is set before connecting and cleared in finally, so it is reset after a failed
        // connect or an exception too.
        accessoryUpdateTrackerPlugin.setPeriodicalUpdateOngoing(accessoryParameters, true)
        try {
            // A null result means every connect try failed; returning here still runs the finally
            // block.
            val accessory = connect(accessoryParameters) ?: return
            val done = CountDownLatch(1)
            val listener = object : AccessoryUpdateListener {
                override fun onAccessoryCheckUpdateSuccess(accessory: Accessory, requirement: AccessoryUpdateRequirement) {
                    // NO_UPDATE_REQUIRED ends the wait at once. Any other status starts the
                    // update, and the wait then ends on an update callback.
                    if (requirement.updateRequirementStatus == AccessoryUpdateRequirementStatus.NO_UPDATE_REQUIRED) done.countDown()
                    else provider.updateAccessory(accessory)
                }
                // A check failure, an update success and an update failure each release the latch.
                override fun onAccessoryCheckUpdateFailure(accessory: Accessory, error: MposError) = done.countDown()
                override fun onAccessoryUpdateSuccess(accessory: Accessory) = done.countDown()
                override fun onAccessoryUpdateFailure(accessory: Accessory, error: MposError) = done.countDown()
            }
            // The listener is registered before the check is requested, so a callback that arrives
            // at once is still seen.
            provider.addAccessoryUpdateListener(listener)
            provider.checkUpdateRequirementForAccessory(accessory)
            // Waits without a timeout until one of the four callbacks fires.
            done.await()
            provider.removeAccessoryUpdateListener(listener)
            disconnect(accessory)
        } finally {
            accessoryUpdateTrackerPlugin.setPeriodicalUpdateOngoing(accessoryParameters, false)
        }
    }

    /**
     * Tries the configured number of times, waiting the retry delay between tries.
     */
    private fun connect(accessoryParameters: AccessoryParameters): Accessory? {
        // connectionRetries is the total number of tries, and zero makes none. For example, 3
        // tries with a 500 ms retry delay sleep twice, once before the second try and once before
        // the third.
        repeat(initialExecutorConfig.connectionRetries) { attempt ->
            if (attempt > 0) Thread.sleep(initialExecutorConfig.connectionRetryDelay)
            val done = CountDownLatch(1)
            // Written on the callback thread and read after await. countDown happens-before the
            // return from await, so the value written is visible here.
            var connected: Accessory? = null
            val listener = object : AccessoryConnectListener {
                override fun onAccessoryConnectSuccess(accessory: Accessory) {
                    connected = accessory
                    done.countDown()
                }
                override fun onAccessoryConnectFailure(error: MposError) = done.countDown()
            }
            // Each try gets its own latch and listener, and the listener is removed before the
            // next try starts.
            provider.addAccessoryConnectListener(listener)
            provider.connectToAccessory(accessoryParameters)
            done.await()
            provider.removeAccessoryConnectListener(listener)
            // This non-local return ends connect with the first accessory that connected; a failed
            // try falls through to the next one.
            connected?.let { return it }
        }
        return null
    }

    /**
     * Waits for either disconnect callback and ignores which one fired.
     */
    private fun disconnect(accessory: Accessory) {
        val done = CountDownLatch(1)
        val listener = object : AccessoryDisconnectListener {
            override fun onAccessoryDisconnectSuccess(accessory: Accessory) = done.countDown()
            override fun onAccessoryDisconnectFailure(accessory: Accessory, error: MposError) = done.countDown()
        }
        provider.addAccessoryDisconnectListener(listener)
        provider.disconnectFromAccessory(accessory)
        done.await()
        provider.removeAccessoryDisconnectListener(listener)
    }
}
