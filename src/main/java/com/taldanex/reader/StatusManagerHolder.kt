package com.taldanex.reader

import com.stripe.cots.common.CotsStatusManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holder for the CotsStatusManager.
 *
 * Owns a single-threaded ExecutorService, a dispatcher backed by it and a
 * CoroutineScope on that dispatcher.
 */
object StatusManagerHolder {
  var manager: CotsStatusManager? = null

  /**
   * Created lazily on first access and never shut down here, so its thread lives as long as the
   * process once started.
   */
  val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
  val dispatcher: CoroutineDispatcher by lazy { executor.asCoroutineDispatcher() }
  /**
   * All work launched in this scope runs one at a time on the single executor thread, in
   * submission order.
   */
  internal val scope: CoroutineScope by lazy { CoroutineScope(dispatcher) }

  internal object Disconnect : () -> Unit {
    override fun invoke() {
      // Does nothing while manager is null, so a disconnect before a manager is set is dropped.
      manager?.unexpectedDisconnect()
    }
  }

}
