package io.mpos.core.common.obfuscated;

/**
 * Where card detection hands over when the shopper switches to contactless.
 */
public enum CardUpgradeType {
    CONTACTLESS,
    /**
     * CardDetectionWorkflow only ever reports CONTACTLESS.
     */
    CONTACTLESS_CVM_LIMIT_ZERO
}
