package com.stripe.jvmcore.environment

/** Gives the environment in force; it may change between calls. */
interface EnvironmentProvider {
    /**
     * Read this at each use instead of caching it, because it may change between calls.
     */
    val environment: Environment
}
