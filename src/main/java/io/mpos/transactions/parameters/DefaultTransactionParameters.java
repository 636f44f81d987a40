/*
 * Holds transaction parameters in final fields that a constructor fills once and the getters
 * return unchanged. TransactionParameters.Builder.build calls the eight-argument constructor. The
 * VerificationBuilder constructor copies that builder's fields and fixes the referenced identifier
 * to null and tip adjust to false, so a verification carries no referenced transaction and is
 * never a tip adjust.
 */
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
    /**
     * The map is stored as passed, not copied, so later changes to the caller's map show through
     * getMetadata.
     */
    private final Map<String, String> metadata;
    private final WorkflowConfiguration workflowConfiguration;
    private final String customIdentifier;
    private final String referencedTransactionIdentifier;
    private final boolean tipAdjust;

    DefaultTransactionParameters(VerificationBuilder builder) {
        this(builder.currency, builder.type, builder.amount, builder.metadata, builder.workflowConfiguration, builder.customIdentifier, null, false);
    }

    /**
     * No argument is checked here and nulls pass straight through, so validation happens only in
     * the builders, such as customIdentifier and workflow.
     */
    DefaultTransactionParameters(Currency currency, TransactionType type, BigDecimal amount, Map<String, String> metadata,
                                 WorkflowConfiguration workflowConfiguration, String customIdentifier, String referencedTransactionIdentifier, boolean tipAdjust) {
        this.currency = currency;
        this.type = type;
        this.amount = amount;
        this.metadata = metadata;
        this.workflowConfiguration = workflowConfiguration;
        this.customIdentifier = customIdentifier;
        this.referencedTransactionIdentifier = referencedTransactionIdentifier;
        this.tipAdjust = tipAdjust;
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

    @Override
    public String getReferencedTransactionIdentifier() {
        return referencedTransactionIdentifier;
    }

    /**
     * True only for parameters from Builder.tipAdjust, which tells a tip adjust apart from a
     * capture, since both are CHARGE with a reference.
     */
    @Override
    public boolean isTipAdjust() {
        return tipAdjust;
    }
}
