package io.mpos.accessories;

/**
 * How the SDK talks to an accessory.
 */
public enum AccessoryConnectionType {
    UNKNOWN,
    TCP,
    EXTERNAL_ACCESSORY,
    INTEGRATED,
    MOCK
}
