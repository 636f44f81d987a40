package io.mpos.core.common.obfuscated;

/**
 * What card detection waits for.
 */
public enum CardDetectionState {
    WAITING_FOR_CARD,
    WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE,
    /**
     * CardDetectionWorkflow listens on the chip alone for this state and INSERT_REQUIRED.
     */
    WAITING_FOR_CARD_ICC_ONLY,
    INSERT_REQUIRED
}
