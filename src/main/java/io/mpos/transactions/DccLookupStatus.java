package io.mpos.transactions;

/**
 * Dynamic currency conversion: LookupStatus as the backend reports it.
 */
public enum DccLookupStatus {
    /**
     * The only value, so every lookup status reads as UNKNOWN.
     */
    UNKNOWN
}
