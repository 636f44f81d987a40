package io.mpos.accessories;

/**
 * Whether an accessory needs an update.
 */
public enum AccessoryUpdateRequirementStatus {
    UNKNOWN,
    NO_UPDATE_REQUIRED,
    UPDATE_AVAILABLE_AND_REQUIRED
}
