package io.mpos.transactions.parameters;

import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Transaction parameters taken from a builder's fields.
 */
class DefaultTransactionParameters implements TransactionParameters {
    private final Currency currency;
    private final TransactionType type;
    private final BigDecimal amount;
    private final Map<String, String> metadata;
    private final WorkflowConfiguration workflowConfiguration;
    private final String customIdentifier;

    DefaultTransactionParameters(VerificationBuilder builder) {
        currency = builder.currency;
        type = builder.type;
        amount = builder.amount;
        metadata = builder.metadata;
        workflowConfiguration = builder.workflowConfiguration;
        customIdentifier = builder.customIdentifier;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public TransactionType getType() {
        return type;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public WorkflowConfiguration getWorkflowConfiguration() {
        return workflowConfiguration;
    }

    @Override
    public String getCustomIdentifier() {
        return customIdentifier;
    }
}
