package io.mpos.accessories;

/**
 * The state of the link to an accessory.
 */
public enum AccessoryConnectionState {
    CONNECTED,
    CONNECTED_BUT_UNAVAILABLE,
    DISCONNECTED
}
