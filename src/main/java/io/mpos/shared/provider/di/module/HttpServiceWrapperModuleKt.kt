/*
 * Holds the log tag, the logging interceptors and the network limits that HttpServiceWrapperModule
 * uses. That module adds both interceptors to its client and reads the timeouts and cache size
 * when it builds the client.
 */
@file:JvmName("HttpServiceWrapperModuleKt")

package io.mpos.shared.provider.di.module

import io.mpos.core.common.obfuscated.HttpLogLevel
import io.mpos.core.common.obfuscated.HttpLogSink
import io.mpos.core.common.obfuscated.HttpLoggingInterceptor
import io.mpos.logger.logInfo

internal const val TAG = "OkHttpWrapper"

private const val MAX_LOGGED_RESPONSE_SIZE = 128 * 1024
private const val MAX_MESSAGE_SIZE = 4000

/**
 * Keeps only the first 4000 characters, so a 5000-character message is cut to 4000. Shorter
 * messages pass through unchanged.
 */
private fun prepareToLog(message: String): String {
    return if (message.length > MAX_MESSAGE_SIZE) {
        message.substring(0, MAX_MESSAGE_SIZE)
    } else {
        message
    }
}

/**
 * BODY level, with a maximum logged response size of 128 * 1024 = 131072.
 */
internal fun createDebugHttpLoggerInterceptor(): HttpLoggingInterceptor =
    HttpLoggingInterceptor(
        object : HttpLogSink {
            override fun log(message: String) {
                prepareToLog(message)
            }
        },
        MAX_LOGGED_RESPONSE_SIZE
    ).apply {
        setLevel(HttpLogLevel.BODY)
    }

/**
 * Logs request and response summaries at BASIC level through logInfo under TAG, each message first
 * truncated by prepareToLog.
 */
internal fun createReleaseHttpLoggerInterceptor(): HttpLoggingInterceptor =
    HttpLoggingInterceptor(
        object : HttpLogSink {
            override fun log(message: String) {
                logInfo(prepareToLog(message), TAG)
            }
        },
        MAX_LOGGED_RESPONSE_SIZE
    ).apply {
        setLevel(HttpLogLevel.BASIC)
    }

internal const val CONNECT_TIMEOUT = 10L
internal const val READ_WRITE_TIMEOUT = 30L
internal const val MAX_CACHE_SIZE = 1024 * 1024L
