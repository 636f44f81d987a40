package io.mpos.accessories;

/**
 * The model of an accessory, as the whitelist names it.
 */
public enum AccessoryType {
    UNKNOWN,
    MOCK
}
