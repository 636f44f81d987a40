/*
 * Callback pair for registering a transaction; success delivers the Transaction, while failure
 * carries only the MposError.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/**
 * Results of registering a transaction.
 */
public interface RegisterTransactionListener {
    void onTransactionRegisterSuccess(Transaction transaction);

    void onTransactionRegisterFailure(MposError error);
}
