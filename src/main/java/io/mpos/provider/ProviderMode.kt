package io.mpos.provider

enum class ProviderMode {
    UNKNOWN,
    MOCK,
    TEST,
    LIVE,
    JUNGLE,

    // TEST_FIXED is a special cased version of test mode.
    TEST_FIXED,

    LIVE_FIXED;

    /**
     * Only LIVE and LIVE_FIXED count as live; JUNGLE and all test modes do not.
     */
    val isLive: Boolean
        get() = when (this) {
            LIVE, LIVE_FIXED -> true
            else -> false
        }
}
