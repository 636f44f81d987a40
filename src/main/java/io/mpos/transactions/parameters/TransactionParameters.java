package io.mpos.transactions.parameters;

import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;
import java.util.Map;

/**
 * What a transaction is started with.
 */
public interface TransactionParameters {
    Currency getCurrency();

    TransactionType getType();

    BigDecimal getAmount();

    Map<String, String> getMetadata();

    WorkflowConfiguration getWorkflowConfiguration();

    String getCustomIdentifier();
}
