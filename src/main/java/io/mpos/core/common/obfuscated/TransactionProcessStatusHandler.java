/*
 * Holds the current transaction and the latest process details for one transaction process, and
 * pushes each change to the listener. updateTransaction only stores a transaction.
 * updateDetailsState and failWithError rebuild the details from that stored transaction and call
 * onStatusChanged, so a new amount or status reaches the listener only if updateTransaction ran
 * first. finish sends whatever details were set last to onCompleted and changes nothing.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;

import java.util.Arrays;

/**
 * Holds a transaction process's transaction and details and tells its listener about them. The
 * details' information lists the transaction type, once it has one the transaction's outcome (its
 * status), the amount with its currency and, after a failure, the error.
 */
public class TransactionProcessStatusHandler {
    private final TransactionProcess process;
    private final BasicTransactionProcessListener listener;
    /**
     * Both fields are volatile, so a getter or listener call on another thread sees the latest
     * stored object.
     */
    private volatile Transaction transaction;
    /**
     * Until the first update the details are CREATED with an empty information array.
     */
    private volatile TransactionProcessDetails details = new TransactionProcessDetails(TransactionProcessDetailsState.CREATED, TransactionProcessDetailsStateDetails.CREATED, new String[0]);

    public TransactionProcessStatusHandler(TransactionProcess process, BasicTransactionProcessListener listener) {
        this.process = process;
        this.listener = listener;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public TransactionProcessDetails getDetails() {
        return details;
    }

    public void updateTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    /**
     * The information comes from the transaction held now, with the given type, and is reported
     * together with that transaction.
     */
    public void updateDetailsState(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails, TransactionType type) {
        details = new TransactionProcessDetails(state, stateDetails, information(type));
        listener.onStatusChanged(process, transaction, details);
    }

    /**
     * A transaction the process already has is kept; the given one stands in only when it has none.
     */
    public void failWithError(MposError error, boolean retryable, Transaction failedTransaction) {
        // If the process already holds a transaction, failedTransaction is used only for its type.
        if (transaction == null) {
            transaction = failedTransaction;
        }
        // The type comes from failedTransaction, but status and amount still come from the held
        // transaction in information().
        String[] base = information(failedTransaction == null ? null : failedTransaction.getType());
        // The array grows by one so the error text is always the last entry.
        String[] information = Arrays.copyOf(base, base.length + 1);
        // For example, an error type NETWORK with message "timeout" gives "NETWORK: timeout". A
        // null message gives only the type, and a null error gives an empty entry.
        information[base.length] = error == null ? "" : error.getErrorType() + (error.getErrorMessage() == null ? "" : ": " + error.getErrorMessage());
        details = new TransactionProcessDetails(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED, information);
        listener.onStatusChanged(process, transaction, details);
    }

    /**
     * Sends onCompleted with the held transaction and details. Call it after the last state
     * update, because it rebuilds nothing.
     */
    public void finish() {
        listener.onCompleted(process, transaction, details);
    }

    private String[] information(TransactionType type) {
        // The volatile field is read once, so every check and read below sees the same transaction
        // even if updateTransaction runs at the same time.
        Transaction current = transaction;
        String typeName = type == null ? "" : type.name();
        // Without a transaction or an amount, the array holds only the type name, or "" for a null
        // type.
        if (current == null || current.getAmount() == null) {
            return new String[]{typeName};
        }
        // toPlainString keeps exponent notation out. An amount of 10.50 with currency EUR becomes
        // "10.50 EUR".
        String amount = current.getAmount().toPlainString() + " " + current.getCurrency();
        // A null or INITIALIZED status is left out, giving {type, amount}. Any other status, for
        // example APPROVED, gives {type, "APPROVED", "10.50 EUR"}.
        if (current.getStatus() == null || current.getStatus() == TransactionStatus.INITIALIZED) {
            return new String[]{typeName, amount};
        }
        return new String[]{typeName, current.getStatus().name(), amount};
    }
}
