/*
 * Routes reader-side logging through one logger created for the CotsService class. Events are
 * logged at info level with their loggable key-value pairs, and plain messages at info level.
 * Operations are bracketed by startOperation and a matching endOperation under one shared tag,
 * with or without a failure.
 */
package com.taldanex.reader

import com.stripe.cots.aidlservice.CotsService
import com.stripe.cots.common.CotsLogEvent
import com.stripe.jvmcore.logging.terminal.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CotsLog {
  private val serviceClass = CotsService::class.java
  private val log = Log.getLogger(serviceClass)

  /**
   * A one-shot coroutine on the IO dispatcher waits 30,000 ms (30 s) after the object is first
   * used, then flushes what the logger holds pending; it never runs again.
   */
  init {
    CoroutineScope(Dispatchers.IO).launch {
      delay(30000)
      log.flushPending()
    }
  }

  fun logEvent(eventInfo: CotsLogEvent) {
    val loggableValues = eventInfo.toLoggableValues()
    val logString: String = loggableValues.joinToString(", ") { "${it.first}=${it.second}" }

    log.i(eventInfo.event, *loggableValues)
  }

  fun info(message: String) {
    log.i(message)
  }

  fun startOperation(operation: String) {
    log.startOperation(CotsServiceTrace(operation), "cots_service_operation")
  }

  fun endOperation(result: Throwable) {
    log.endOperation(CotsTraceResult(result), "cots_service_operation")
  }

  fun endOperation() {
    log.endOperation(CotsTraceResult(null), "cots_service_operation")
  }
}
