/*
 * Receives the outcome of a transaction query. Both callbacks get back the filter, receipt flag,
 * offset and limit, plus either the transactions or the error.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;

import java.util.List;

/** Result of a transaction query. */
public interface TransactionQueryListener {
    void success(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, List<Transaction> transactions);

    void failure(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, MposError error);
}
