package io.mpos.shared.accessories.modules;

/**
 * The card holder's answer to a question on the accessory.
 */
public enum InteractionResult {
    /**
     * A yes or no answer only; there is no third value for other outcomes.
     */
    YES,
    NO
}
