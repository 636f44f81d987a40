package io.mpos.mock

/**
 * Thrown when a mock wait is interrupted.
 */
class UnhandledThreadInterruptException : RuntimeException()
