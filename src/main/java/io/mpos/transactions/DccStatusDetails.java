package io.mpos.transactions;

/**
 * Dynamic currency conversion: StatusDetails as the backend reports it.
 */
public enum DccStatusDetails {
    /**
     * The only value, so every status detail reads as UNKNOWN.
     */
    UNKNOWN
}
