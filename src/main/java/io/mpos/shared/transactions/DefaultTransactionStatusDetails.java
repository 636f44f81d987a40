/*
 * Holds one mutable status-details code; the code is null until setCode is called, and each
 * setCode replaces any earlier value.
 */
package io.mpos.shared.transactions;

import io.mpos.transactions.TransactionStatusDetails;
import io.mpos.transactions.TransactionStatusDetailsCodes;

/**
 * The settable status details of a DefaultTransaction.
 */
public class DefaultTransactionStatusDetails implements TransactionStatusDetails {

    private TransactionStatusDetailsCodes mCode;

    @Override
    public TransactionStatusDetailsCodes getCode() {
        return mCode;
    }

    public void setCode(TransactionStatusDetailsCodes code) {
        mCode = code;
    }
}
