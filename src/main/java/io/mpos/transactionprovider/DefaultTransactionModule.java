package io.mpos.transactionprovider;

import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.ProcessTracker;

/**
 * The transaction module of a default transaction provider.
 */
public class DefaultTransactionModule implements TransactionModule {

    public DefaultTransactionModule(DefaultProvider provider, ProcessTracker processTracker) {
    }
}
