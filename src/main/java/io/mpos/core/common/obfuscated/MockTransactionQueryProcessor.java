/*
 * Serves transaction lookups, listings and receipt sending from the transactions held in the
 * shared MockConfiguration. isOwn is the single visibility rule: a record counts only when its
 * mode equals this processor's mode and the merchant recorded for its identifier equals the
 * provider's merchant identifier. find applies this rule to single lookups and query applies it to
 * listings, so a transaction of another merchant or mode reads as not found. Each public call
 * first waits on MockDelay.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.provider.Provider;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the mock server's records (MockConfiguration.getTransactions()) of one transaction mode
 * and of the provider's merchant.
 * A query lists them newest first, from offset, at most limit of them. A customer receipt is
 * "sent" for a known transaction to an address with an '@'.
 */
public class MockTransactionQueryProcessor implements TransactionQueryProcessor {
    private final MockConfiguration mockConfiguration;
    private final Provider provider;
    private final TransactionMode mode;
    private final MockDelay mockDelay;

    public MockTransactionQueryProcessor(MockConfiguration mockConfiguration, Provider provider, TransactionMode mode, MockDelay mockDelay) {
        this.mockConfiguration = mockConfiguration;
        this.provider = provider;
        this.mode = mode;
        this.mockDelay = mockDelay;
    }

    @Override
    public void sendCustomerReceipt(String transactionIdentifier, String customerEmail, CustomerReceiptListener listener) {
        mockDelay.waitDelayShort();
        // The identifier is checked before the address, so an unknown transaction fails with
        // TRANSACTION_REFERENCE_NOT_FOUND even when the address is also invalid.
        if (find(transactionIdentifier) == null) {
            listener.failure(transactionIdentifier, notFound(transactionIdentifier));
        } else if (!customerEmail.contains("@")) {
            listener.failure(transactionIdentifier, new DefaultMposError(ErrorType.PARAMETER_INVALID, "not an email address: " + customerEmail));
        } else {
            listener.success(transactionIdentifier);
        }
    }

    @Override
    public void lookupWithTransactionIdentifier(String transactionIdentifier, String accessorySerialNumber, TransactionLookupListener listener) {
        mockDelay.waitDelayShort();
        DefaultTransaction transaction = find(transactionIdentifier);
        if (transaction == null) {
            listener.failure(transactionIdentifier, notFound(transactionIdentifier));
        } else {
            listener.success(transactionIdentifier, transaction, null);
        }
    }

    @Override
    public void query(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, TransactionQueryListener listener) {
        mockDelay.waitDelayShort();
        List<Transaction> transactions = new ArrayList<>();
        // Iterates a copy of the map's values, in the order the map yields them.
        for (DefaultTransaction transaction : new ArrayList<>(mockConfiguration.getTransactions().values())) {
            if (isOwn(transaction)) {
                transactions.add(transaction);
            }
        }
        Collections.reverse(transactions);
        // After the reverse, the map's last values come first. Offset is clamped to 0..size, and a
        // negative limit counts as 0. Example: with 5 own transactions, offset 3 and limit 10,
        // from is 3 and the end is min(5, 13) = 5, so 2 are returned; offset 9 gives an empty
        // list.
        int from = Math.min(Math.max(offset, 0), transactions.size());
        // The listener gets the offset and limit as passed, not the clamped values, and a new list
        // rather than a view of the working list.
        listener.success(filterParameters, withReceipt, offset, limit,
                new ArrayList<>(transactions.subList(from, Math.min(transactions.size(), from + Math.max(limit, 0)))));
    }

    private DefaultTransaction find(String transactionIdentifier) {
        DefaultTransaction transaction = mockConfiguration.getTransactions().get(transactionIdentifier);
        return transaction != null && isOwn(transaction) ? transaction : null;
    }

    private boolean isOwn(DefaultTransaction transaction) {
        return transaction.getMode() == mode
                && provider.getProviderOptions().getMerchantIdentifier().equals(mockConfiguration.getTransactionMerchants().get(transaction.getIdentifier()));
    }

    private static DefaultMposError notFound(String transactionIdentifier) {
        return new DefaultMposError(ErrorType.TRANSACTION_REFERENCE_NOT_FOUND, "no transaction " + transactionIdentifier);
    }
}
