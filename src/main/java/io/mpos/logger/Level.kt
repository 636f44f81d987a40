/*
 * Severities ordered lowest to highest; short holds each name's first letter.
 */
package io.mpos.logger

enum class Level {
    TRACE, DEBUG, INFO, WARN, ERROR;

    val short: String = toString().first().toString()
}
