package io.mpos.accessories;

/**
 * A part of an accessory that an update may renew.
 */
public enum AccessoryUpdateRequirementComponent {
    CONFIGURATION,
    FIRMWARE,
    SECURITY
}
