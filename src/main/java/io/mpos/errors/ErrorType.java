package io.mpos.errors;

/**
 * Error and exception types.
 * <p>
 * These define errors that can occur in the SDK.
 */
public enum ErrorType {

    /**
     * Described when a SDK method or the SDK fails.
     * <p>
     * Failing may include calling methods at incorrect times
     */
    UNKNOWN(ErrorSource.UNKNOWN, "Unknown"),

    /**
     * Described when a SDK method or the SDK fails due to a missing param
     */
    PARAMETER_MISSING(ErrorSource.PARAMETER, "ParameterMissing"),

    /**
     * Described when a SDK method or the SDK fails due to an invalid value in the param
     */
    PARAMETER_INVALID(ErrorSource.PARAMETER, "ParameterInvalid"),

    /**
     * Described when a SDK method fails because a searched accessory is not found
     */
    ACCESSORY_NOT_FOUND(ErrorSource.ACCESSORY, "AccessoryNotFound"),

    /**
     * Described when the connection to an accessory is lost.
     */
    ACCESSORY_NOT_CONNECTED(ErrorSource.ACCESSORY, "AccessoryNotConnected"),

    /**
     * Described when setting up a connection to an already connected accessory.
     */
    ACCESSORY_ALREADY_CONNECTED(ErrorSource.ACCESSORY, "AccessoryAlreadyConnected"),

    /**
     * Described when disconnecting from a already disconnected accessory.
     */
    ACCESSORY_ALREADY_DISCONNECTED(ErrorSource.ACCESSORY, "AccessoryAlreadyDisconnected"),

    /**
     * Described when accessory is busy by processing a task
     */
    ACCESSORY_BUSY(ErrorSource.ACCESSORY, "AccessoryBusy"),

    /**
     * Described when a SDK method fails because the accessory is not whitelisted
     */
    ACCESSORY_NOT_WHITELISTED(ErrorSource.ACCESSORY, "AccessoryNotWhitelisted"),

    /**
     * Described when a SDK method fails because the accessory is deactivated on the server
     */
    ACCESSORY_DEACTIVATED(ErrorSource.ACCESSORY, "AccessoryDeactivated"),



    /**
     * Described when a SDK method fails because the accessory requires an update
     */
    ACCESSORY_REQUIRES_UPDATE(ErrorSource.ACCESSORY, "AccessoryRequiresUpdate"),

    /**
     * Described when an accessory fails because of a low battery. Sending a transaction is not possible.
     */
    ACCESSORY_BATTERY_LOW(ErrorSource.ACCESSORY, "AccessoryBatteryLow"),

    /**
     * Described when an accessory fails because it has been tampered with.
     */
    ACCESSORY_TAMPERED(ErrorSource.ACCESSORY, "AccessoryTampered"),

    /**
     * Described when a SDK method fails because of an error from the accessory
     */
    ACCESSORY_ERROR(ErrorSource.ACCESSORY, "AccessoryError"),

    /**
     * Described when an accessory fails because no component or an incorrect component was found.
     */
    ACCESSORY_COMPONENT_NOT_FOUND(ErrorSource.ACCESSORY, "AccessoryComponentNotFound"),

    /**
     * Described when an accessory fails because its printer is busy printing another receipt.
     */
    ACCESSORY_COMPONENT_PRINTER_BUSY(ErrorSource.ACCESSORY, "AccessoryComponentPrinterBusy"),

    /**
     * Described when an accessory fails because its printer has run out of or has low paper.
     */
    ACCESSORY_COMPONENT_PRINTER_PAPER_LOW_OR_OUT(ErrorSource.ACCESSORY, "AccessoryComponentPrinterPaperLowOrOut"),

    /**
     * Described when an accessory fails because its printer has its cover open.
     */
    ACCESSORY_COMPONENT_PRINTER_COVER_OPEN(ErrorSource.ACCESSORY, "AccessoryComponentPrinterCoverOpen"),

    /**
     * Described when a session was not found
     */
    TRANSACTION_SESSION_NOT_FOUND(ErrorSource.TRANSACTION, "TransactionSessionNotFound"),

    /**
     * Described when a SDK method fails because an existing transaction has not been found
     */
    TRANSACTION_REFERENCE_NOT_FOUND(ErrorSource.TRANSACTION, "TransactionReferenceNotFound"),

    /**
     * Described when a SDK method fails because a transaction is in an incorrect state
     */
    TRANSACTION_INVALID(ErrorSource.TRANSACTION, "TransactionInvalid"),

    /**
     * Described when the accessory processes another transaction.
     */
    TRANSACTION_BUSY(ErrorSource.TRANSACTION, "TransactionBusy"),

    /**
     * Described when the transaction can no longer be aborted
     */
    TRANSACTION_NO_LONGER_ABORTABLE(ErrorSource.TRANSACTION, "TransactionNoLongerAbortable"),

    /**
     * Described when a transaction has been declined
     */
    TRANSACTION_DECLINED(ErrorSource.TRANSACTION, "TransactionDeclined"),

    /**
     * Described when a SDK capture was declined because the requested amount is greater that the amount authorized.
     */
    TRANSACTION_DECLINED_CAPTURE_EXCEEDS_AUTHORIZED(ErrorSource.TRANSACTION, "TransactionDeclinedCaptureExceedsAuthorized"),

    /**
     * Described when a SDK method fails because a transaction has been aborted
     */
    TRANSACTION_ABORTED(ErrorSource.TRANSACTION, "TransactionAborted"),

    /**
     * Described when a transaction fails because of an internal error
     */
    TRANSACTION_ERROR(ErrorSource.TRANSACTION, "TransactionError"),

    /**
     * Described when a SDK method fails because a transaction performer action was throwing an error
     */
    TRANSACTION_ACTION_ERROR(ErrorSource.TRANSACTION, "TransactionActionError"),

    /**
     * Described when account verification is requested with a card not supporting this functionality.
     */
    ACCOUNT_VERIFICATION_NOT_SUPPORTED_BY_CARD(ErrorSource.TRANSACTION, "AccountVerificationNotSupportedByCard"),

    /**
     * Described when a pin input takes too long and the transaction is aborted due to a timeout.
     */
    ABORTED_PIN_ENTRY_TIMED_OUT(ErrorSource.TRANSACTION, "TimeoutInputPinError"),

    /**
     * Described when the outcome of voiding a transaction is inconclusive
     */
    TRANSACTION_VOID_INCONCLUSIVE(ErrorSource.TRANSACTION, "TransactionVoidInconclusive"),


    /**
     * Described when a request to the acquirer takes too long
     */
    SERVER_TIMEOUT(ErrorSource.SERVER, "ServerTimeout"),

    /**
     * Described when the acquirer is (temporarily) not reachable
     */
    SERVER_UNAVAILABLE(ErrorSource.SERVER, "ServerUnavailable"),

    /**
     * Described when the gateway is (temporarily) not reachable
     */
    SERVER_GATEWAY_UNAVAILABLE(ErrorSource.SERVER, "ServerGatewayUnavailable"),

    /**
     * Described when the authentication with the acquirer failed (not applicable for payment)
     */
    SERVER_AUTHENTICATION_FAILED(ErrorSource.SERVER, "ServerAuthenticationFailed"),

    /**
     * Described when the pinning with the remote server failed (public key did not match).
     */
    SERVER_PINNING_WITH_REMOTE_FAILED(ErrorSource.SERVER, "ServerPinningWithRemoteFailed"),

    /**
     * Described when the server answered in an invalid way
     */
    SERVER_INVALID_RESPONSE(ErrorSource.SERVER, "ServerInvalidResponse"),

    /**
     * Described when the server answered with an error
     */
    SERVER_ERROR(ErrorSource.SERVER, "ServerError"),

    /**
     * Described when the using an unknown username, login is impossible.
     */
    SERVER_UNKNOWN_USERNAME(ErrorSource.SERVER, "ServerUnknownUsername"),

    /**
     * Described when the server returns an error when synchronizing offline transactions
     */
    SERVER_OFFLINE_BATCH_MALFORMED(ErrorSource.SERVER, "ServerOfflineBatchMalformed"),

    /**
     * Described when the payload sent to the server is too large
     */
    SERVER_PAYLOAD_EXCEEDED(ErrorSource.SERVER, "ServerPayloadExceeded"),

    /**
     * Carries no doc comment. Like the other server types, it reports ErrorSource.SERVER, and its
     * key follows the same naming pattern as the rest.
     */
    SERVER_STOP_ACTION(ErrorSource.SERVER, "ServerStopAction"),

    /**
     * Described when the SDKs resources could not be found
     */
    SDK_RESOURCES_NOT_FOUND(ErrorSource.SDK, "SDKResourcesNotFound"),

    /**
     * Described when the SDKs resources have been modified and are faulty
     */
    SDK_RESOURCES_MODIFIED(ErrorSource.SDK, "SDKResourcesModified"),

    /**
     * Described when parts of the configuration required by the SDK are missing.
     */
    SDK_CONFIGURATION_MISSING(ErrorSource.SDK, "SDKConfigurationMissing"),

    /**
     * Described when a feature is not enabled
     */
    SDK_FEATURE_NOT_ENABLED(ErrorSource.SDK, "SDKFeatureNotEnabled"),

    /**
     * Kept last, so the semicolon ending the constant list stays on this entry. A new constant
     * added after it must move the semicolon.
     */
    INTERNAL_INCONSISTENCY(ErrorSource.INTERNAL, "InternalInconsistency");

    /**
     * Each constant pairs a coarse source, used to group errors by origin, with a stable string
     * key. Several constants share a source, such as every ACCESSORY_ entry.
     */
    private final ErrorSource mErrorSource;
    private final String mKey;

    /**
     * Enum constructors are implicitly private, so these pairs are fixed at the declarations above
     * and cannot be created elsewhere.
     */
    ErrorType(ErrorSource errorSource, String key) {
        mErrorSource = errorSource;
        mKey = key;
    }

    /**
     * Lets callers branch on the broad category without listing every constant. For example,
     * ACCESSORY_TAMPERED and ACCESSORY_BUSY both return ErrorSource.ACCESSORY.
     */
    public ErrorSource getErrorSource() {
        return mErrorSource;
    }

    /**
     * Get the key of this error type
     *
     * @return The key
     */
    public String getKey() {
        // The key is independent of the constant name and ordinal. Renaming or reordering
        // constants leaves keys unchanged, while editing a key string changes what callers see.
        // For example, ABORTED_PIN_ENTRY_TIMED_OUT returns "TimeoutInputPinError", not a form of
        // its own name. The keys should stay distinct, because callers matching on a key cannot
        // tell two types with the same key apart.
        return mKey;
    }
}
