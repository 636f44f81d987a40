/*
 * Top-level helpers that forward to the shared Logger.logger and are exposed to Java as LoggerKt.
 * When that logger is null, each call does nothing and returns null.
 */
@file:JvmName("LoggerKt")

package io.mpos.logger

import io.mpos.logger.Logger.Companion.logger

// Debug and trace messages are not forwarded to the logger by these helpers.
fun logDebug(tag: String, message: String) = logger?.let { }

fun logDebug(tag: String, messageBlock: () -> String) = logger?.let { }

/**
 * Throwable comes before the message here but is passed last to error.
 */
fun logError(tag: String, throwable: Throwable?, message: String) = logger?.error(tag, message, throwable)

fun logError(tag: String, throwable: Throwable?, messageBlock: () -> String) = logger?.error(tag, throwable, messageBlock)

fun logInfo(tag: String, message: String) = logger?.info(tag, message)

fun logInfo(tag: String, messageBlock: () -> String) = logger?.info(tag, messageBlock)

fun logTrace(tag: String, message: String) = logger?.let { }

fun logTrace(tag: String, messageBlock: () -> String) =
    logger?.let { }

/**
 * No throwable is passed, so warn's default of null applies.
 */
fun logWarn(tag: String, message: String) = logger?.warn(tag, message)

fun logWarn(tag: String, messageBlock: () -> String) = logger?.warn(tag, messageBlock)
