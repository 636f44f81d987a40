/*
 * Each callback passes back the identifier it was asked with, so one listener can match results to
 * lookups; transaction-identifier and session-identifier lookups report through separate success
 * and failure pairs.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/**
 * Results of looking up one transaction by its transaction or session identifier.
 */
public interface LookupTransactionListener {
    void onTransactionLookupWithTransactionIdentifierSuccess(String transactionIdentifier, Transaction transaction);

    void onTransactionLookupWithTransactionIdentifierFailure(String transactionIdentifier, MposError error);

    void onTransactionLookupWithSessionIdentifierSuccess(String sessionIdentifier, Transaction transaction);

    void onTransactionLookupWithSessionIdentifierFailure(String sessionIdentifier, MposError error);
}
