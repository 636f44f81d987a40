package io.mpos.mock

/**
 * A named point where mock mode can pause.
 */
data class Breakpoint(val name: String)
