package io.mpos.transactions;

/**
 * Dynamic currency conversion: Options as the backend reports it.
 */
public enum DccOptions {
    /**
     * The only value, so every option reads as UNKNOWN.
     */
    UNKNOWN
}
