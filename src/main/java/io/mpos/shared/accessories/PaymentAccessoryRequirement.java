package io.mpos.shared.accessories;

/**
 * Special handling a payment accessory needs from the workflows.
 */
public enum PaymentAccessoryRequirement {
    /**
     * Kept in a per-accessory EnumSet, so an accessory may need several at once.
     */
    AUTHENTICATE_BEFORE_UPDATE,
    MANUAL_NFC_ACTIVATION,
    CONTACTLESS_ONLY_WORKAROUND,
    NO_NFC_START_DISPLAY
}
