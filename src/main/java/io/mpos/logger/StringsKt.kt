@file:JvmName("StringsKt")

package io.mpos.logger

import io.mpos.logger.Logger.Companion.logger

// Debug and trace messages are not forwarded to the logger by these helpers.
fun String.logDebug(tag: String) = logger?.let { }

/**
 * The receiver string is the message, so "text".logError(tag) logs "text".
 */
fun String.logError(tag: String, throwable: Throwable? = null) = logger?.error(tag, this, throwable)

fun String.logInfo(tag: String) = logger?.info(tag, this)

fun String.logTrace(tag: String) = logger?.let { }

fun String.logWarn(tag: String) = logger?.warn(tag, this)
