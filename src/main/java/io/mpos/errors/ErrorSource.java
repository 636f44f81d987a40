package io.mpos.errors;

/**
 * Where an error comes from; each ErrorType names one.
 */
public enum ErrorSource {
    UNKNOWN,
    PARAMETER,
    ACCESSORY,
    TRANSACTION,
    SERVER,
    SDK,
    INTERNAL
}
