package io.mpos.core.common.obfuscated

/**
 * A service that talks to the backend over HTTP; listeners get it back with the result.
 */
interface HttpService
