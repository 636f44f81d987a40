package io.mpos.core.common.obfuscated

import javax.inject.Inject

/**
 * Keeps the token in memory.
 */
class JwtTokenRepositoryImpl @Inject constructor() : JwtTokenRepository {
    /**
     * Volatile, so a token stored on one request thread is seen by the others.
     */
    @Volatile
    override var token: String? = null
}
