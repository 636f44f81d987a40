package io.mpos.transactions.actionsupport;

/**
 * Creates the support objects for required actions.
 */
public interface TransactionActionSupportFactory {
}
