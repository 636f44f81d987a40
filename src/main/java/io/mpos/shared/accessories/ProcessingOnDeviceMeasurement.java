/*
 * Static helpers that begin and end the on-device processing measurement in the profiler and build
 * its end messages. `reportBegin` opens the measurement under `TRANSACTION_PROCESSING_ON_DEVICE`.
 * Each `reportEnd` or `reportEndWithError` closes it, either with a given string or with one built
 * from an end-criteria constant and a transaction. The class cannot be instantiated.
 */
package io.mpos.shared.accessories;

import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;

/**
 * Utility class with methods and convenience methods for, raw-reporting and building strings for profiler usage.
 */
public class ProcessingOnDeviceMeasurement {
    public static final String BEGIN_MEASUREMENT_INFORMATION = "starting tx on device";
    public static final String EVALUATE_CARD = "evaluate card";
    public static final String ALTERNATIVE_CARD = "alternative card";
    public static final String CANCELED = "cancel";
    public static final String FAILED = "failed";
    public static final String APPROVED = "approved";
    public static final String DECLINED = "declined";
    public static final String ONLINE_AUTHORIZATION = "online auth";
    public static final String CARD_NOT_SUPPORTED = "card not supported";

    private ProcessingOnDeviceMeasurement() {
    }

    /**
     * Rejects a null transaction or status with `IllegalArgumentException`, so message building
     * fails before any profiler call.
     */
    private static void checkTransactionStatus(final Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction cannot be null");
        }
        if (transaction.getStatus() == null) {
            throw new IllegalArgumentException("Transaction status cannot be null");
        }
    }

    /**
     * Validates first, then builds the message from the transaction's status. A null transaction
     * or status throws instead of producing a message.
     */
    public static String constructInformation(final String endCriteria, final Transaction transaction) {
        checkTransactionStatus(transaction);
        return constructInformation(endCriteria, transaction.getStatus());
    }

    public static String constructInformation(final String endCriteria, final TransactionStatus transactionStatus) {
        // Example: `APPROVED` with a status printing as `APPROVED` gives "returning approved, with
        // status 'approved'". This overload has no null check, so a null status throws
        // `NullPointerException`.
        return String.format("returning %s, with status '%s'", endCriteria, transactionStatus.toString().toLowerCase());
    }

    /**
     * Unlike `constructInformation`, the status is formatted as-is, without lower-casing, and is
     * followed by the EMV error and fallback status.
     */
    public static String informationFromEmvError(final DefaultTransaction transaction, final AbstractCardProcessingModule.EmvErrorType emvError, final AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
        checkTransactionStatus(transaction);
        return String.format("returning emv error with status '%s', '%s', '%s'",
                transaction.getStatus(), emvError, fallbackStatus);
    }

    public static void reportBegin(final Profiler profiler) {
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ON_DEVICE, BEGIN_MEASUREMENT_INFORMATION);
    }

    public static void reportEnd(final Profiler profiler, final String information) {
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ON_DEVICE, information);
    }

    /**
     * Throws `IllegalArgumentException` before ending the measurement if the transaction or its
     * status is null, leaving the measurement open.
     */
    public static void reportEnd(final Profiler profiler, final String endCriteria, final Transaction transaction) {
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ON_DEVICE, constructInformation(endCriteria, transaction));
    }

    /**
     * Uses the end criteria itself as the error message, without any transaction status.
     */
    public static void reportEndWithError(final Profiler profiler, final String endCriteria) {
        profiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING_ON_DEVICE, endCriteria);
    }

    public static void reportEndWithError(final Profiler profiler, final String endCriteria, final Transaction transaction) {
        profiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING_ON_DEVICE, constructInformation(endCriteria, transaction));
    }

}
