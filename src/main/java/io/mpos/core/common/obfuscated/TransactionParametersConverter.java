/*
 * Static helper that turns requested transaction parameters into an online DefaultTransaction with
 * status ERROR. The result carries the amount, currency, type, custom identifier and referenced
 * transaction identifier from the parameters.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionMode;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Builds the transaction a process reports when it failed before the server returned one.
 */
public final class TransactionParametersConverter {

    /**
     * Private so the class is never instantiated.
     */
    private TransactionParametersConverter() {
    }

    public static Transaction fromParameters(TransactionParameters parameters) {
        DefaultTransaction transaction = new DefaultTransaction(parameters.getAmount(), parameters.getCurrency(), parameters.getType(), TransactionMode.ONLINE);
        transaction.setCustomIdentifier(parameters.getCustomIdentifier());
        transaction.setReferencedTransactionIdentifier(parameters.getReferencedTransactionIdentifier());
        // Every transaction built here reports ERROR as its status.
        transaction.setStatus(TransactionStatus.ERROR);
        return transaction;
    }
}
