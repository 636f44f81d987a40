package io.mpos.shared.transactions.actionsupport;

import io.mpos.transactions.actionsupport.TransactionActionSupportFactory;

/**
 * The provider's action support factory.
 */
public class DefaultTransactionActionSupportFactory implements TransactionActionSupportFactory {
}
