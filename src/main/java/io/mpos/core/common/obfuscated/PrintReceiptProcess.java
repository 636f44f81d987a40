/*
 * Runs a receipt-printing job as a non-card process counted by the ProcessTracker. start() finds
 * or connects an accessory through ProcessAccessory, then registers the Lookup listener and asks
 * the provider for the transaction. Lookup answers lead to print(), and every outcome goes through
 * complete(). complete() unregisters the listener, releases the accessory, publishes final details
 * and notifies the listener. The transaction identifier must be set before start(), since both the
 * request and the answer filter use it.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.LookupTransactionListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.PrintingProcess;
import io.mpos.transactionprovider.PrintingProcessListener;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.receipts.BackendReceiptLayout;
import io.mpos.transactions.receipts.ReceiptPrinter;
import io.mpos.transactions.receipts.SimpleReceipt;

/**
 * Looks the transaction up and prints its customer or merchant receipt on the connected accessory
 * of the given family, or on the one the accessory parameters name. The details' information holds the transaction identifier, or the error.
 */
public class PrintReceiptProcess implements PrintingProcess {

    /**
     * Picks which of the looked-up transaction's receipts print() takes.
     */
    public enum ReceiptType {
        Customer,
        Merchant
    }

    private final ReceiptType receiptType;
    private final DefaultProvider provider;
    private final ProcessTracker processTracker;
    private final AccessoryParameters accessoryParameters;
    private final PrintingProcessListener listener;
    /**
     * One instance for the process's whole life, so complete() removes exactly the listener that
     * lookUp() added.
     */
    private final Lookup lookup = new Lookup();
    private final ProcessAccessory processAccessory;
    /**
     * Not set by the constructor. Set it before start(), because lookUp() sends it and Lookup
     * ignores answers for any other identifier.
     */
    private String transactionIdentifier;
    /**
     * Filled in the Ready callback before lookUp() runs, and read by print() for its printer
     * module.
     */
    private AbstractPaymentAccessory accessory;
    /**
     * Volatile and always replaced whole, so getDetails() from another thread sees either the old
     * or the new snapshot. It starts as CREATED with no information.
     */
    private volatile TransactionProcessDetails details = new TransactionProcessDetails(TransactionProcessDetailsState.CREATED, TransactionProcessDetailsStateDetails.CREATED, new String[0]);

    public PrintReceiptProcess(ReceiptType receiptType, DefaultProvider provider, ProcessTracker processTracker, AccessoryParameters accessoryParameters, PrintingProcessListener listener) {
        this.receiptType = receiptType;
        this.provider = provider;
        this.processTracker = processTracker;
        this.accessoryParameters = accessoryParameters;
        this.listener = listener;
        this.processAccessory = new ProcessAccessory(provider);
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public void start() {
        // Balanced by the decrement in complete(). Each outcome reached from here ends in
        // complete().
        processTracker.incrementNonCardProcessOngoing();
        Accessory connected = null;
        // The loop has no break, so if several connected payment accessories share the family, the
        // last one in list order is used. If none matches, connected stays null and
        // ProcessAccessory connects using the parameters.
        for (Accessory candidate : provider.getAccessories()) {
            if (candidate instanceof AbstractPaymentAccessory && candidate.getFamily() == accessoryParameters.getAccessoryFamily()
                    && candidate.getConnectionState() == AccessoryConnectionState.CONNECTED) {
                connected = candidate;
            }
        }
        // When connected is non-null, ProcessAccessory calls onAccessory on this same thread
        // before obtain() returns. Otherwise the callback comes from the provider's connect
        // listener.
        processAccessory.obtain(connected, accessoryParameters, new ProcessAccessory.Ready() {
            @Override
            public void onAccessory(Accessory obtained) {
                accessory = (AbstractPaymentAccessory) obtained;
                lookUp();
            }

            @Override
            public void onFailure(MposError error) {
                // Any connection failure is reported as FAILED_ACCESSORY_NOT_CONNECTED, with
                // information such as "TYPE: message".
                complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED_ACCESSORY_NOT_CONNECTED, error.getErrorType() + ": " + error.getErrorMessage());
            }
        });
    }

    private void lookUp() {
        // Moves to PROCESSING with the identifier as the only information entry.
        details = new TransactionProcessDetails(TransactionProcessDetailsState.PROCESSING, TransactionProcessDetailsStateDetails.PROCESSING, new String[]{transactionIdentifier});
        listener.onStatusChanged(this, details);
        // Registered before the request is sent, so an answer delivered during the request call
        // still reaches Lookup.
        provider.addLookupTransactionListener(lookup);
        provider.lookupTransactionWithTransactionIdentifier(transactionIdentifier);
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return details;
    }

    private void print(Transaction transaction) {
        SimpleReceipt receipt = receiptType == ReceiptType.Customer ? transaction.getCustomerReceipt() : transaction.getMerchantReceipt();
        // A transaction without the chosen receipt fails, with information like "no Merchant
        // receipt for <identifier>".
        if (receipt == null) {
            complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED, "no " + receiptType + " receipt for " + transactionIdentifier);
            return;
        }
        // The process does not wait for a printer result. It completes as COMPLETED right after
        // print() returns.
        new ReceiptPrinter(new BackendReceiptLayout(receipt), accessory.getPrinterModule()).print();
        complete(TransactionProcessDetailsState.COMPLETED, TransactionProcessDetailsStateDetails.COMPLETED, transactionIdentifier);
    }

    /**
     * Order matters. The listener is removed first, so later lookup answers cannot complete the
     * process twice. Details are set before the tracker and listener are told, so getDetails()
     * inside onCompleted already returns the final state.
     */
    private void complete(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails, String information) {
        provider.removeLookupTransactionListener(lookup);
        processAccessory.release();
        details = new TransactionProcessDetails(state, stateDetails, new String[]{information});
        processTracker.decrementNonCardProcessOngoing();
        listener.onCompleted(this, details);
    }

    private class Lookup implements LookupTransactionListener {
        @Override
        public void onTransactionLookupWithTransactionIdentifierSuccess(String identifier, Transaction transaction) {
            // The provider delivers every lookup answer to each registered listener, so answers
            // for other identifiers are dropped here.
            if (identifier.equals(transactionIdentifier)) {
                print(transaction);
            }
        }

        @Override
        public void onTransactionLookupWithTransactionIdentifierFailure(String identifier, MposError error) {
            if (identifier.equals(transactionIdentifier)) {
                complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED, error.getErrorType() + ": " + error.getErrorMessage());
            }
        }

        /**
         * Session-identifier lookups are never requested by this process, so their answers are
         * ignored.
         */
        @Override
        public void onTransactionLookupWithSessionIdentifierSuccess(String identifier, Transaction transaction) {
        }

        @Override
        public void onTransactionLookupWithSessionIdentifierFailure(String identifier, MposError error) {
        }
    }
}
