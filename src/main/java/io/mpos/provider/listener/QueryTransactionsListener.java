/*
 * Callback pair for a paged transaction query; both methods are handed the filter, receipt flag,
 * offset and limit, so a shared listener can match each result or error to its query.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;

import java.util.List;

/**
 * Results of a transaction query, with the query's own arguments.
 */
public interface QueryTransactionsListener {
    void onQueryTransactionsSuccess(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, List<Transaction> transactions);

    void onQueryTransactionsFailure(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, MposError error);
}
