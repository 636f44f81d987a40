/*
 * Two-valued state, UNKNOWN or READY, with no data attached.
 */
package io.mpos.shared.accessories;

public enum EncryptionDetailsState {
    UNKNOWN,
    READY
}
