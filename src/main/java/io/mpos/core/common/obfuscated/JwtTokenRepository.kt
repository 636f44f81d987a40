package io.mpos.core.common.obfuscated

/**
 * Holds the JSON web token the backend issued last, if any.
 */
interface JwtTokenRepository {
    /**
     * Null until the first token arrives; until then the interceptor sends no Authorization
     * header.
     */
    var token: String?
}
