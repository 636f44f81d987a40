package io.mpos.transactions.actionresponse;

/**
 * The answer to an action a transaction asked for.
 */
public interface TransactionActionResponse {
}
