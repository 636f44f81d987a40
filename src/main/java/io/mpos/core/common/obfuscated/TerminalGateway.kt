package io.mpos.core.common.obfuscated

import io.mpos.backend.api.ReaderInfo

/**
 * The payment feature's way to the accessories.
 */
interface TerminalGateway {
    /**
     * The result may be null, and callers must handle a missing reader info.
     */
    suspend fun readerInfo(accessoryKey: String): ReaderInfo?
}
