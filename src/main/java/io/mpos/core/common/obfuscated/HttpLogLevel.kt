package io.mpos.core.common.obfuscated

/**
 * How much of each exchange is logged: BASIC the request and response lines, BODY also the bodies.
 */
enum class HttpLogLevel {
    /**
     * The level HttpLoggingInterceptor starts with until setLevel is called.
     */
    BASIC,
    BODY
}
