package io.mpos.transactions.actionsupport;

/**
 * The data the caller needs to answer a required action.
 */
public interface TransactionActionSupport {
}
