/*
 * Describes the parameters a transaction starts with and supplies a Builder that fills them. Each
 * kind method (charge, refund, capture, tip adjust, incremental authorization) goes through typed,
 * which overwrites type, amount, currency, reference and tip flag together, so the last such call
 * wins. The other setters then change single fields, and build copies everything into
 * DefaultTransactionParameters.
 */
package io.mpos.transactions.parameters;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.TransactionWorkflowType;
import io.mpos.transactions.parameters.validation.ParametersValidationUtils;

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

    String getReferencedTransactionIdentifier();

    /**
     * Whether the parameters were built by Builder.tipAdjust; otherwise charge parameters naming a
     * referenced transaction capture it.
     */
    boolean isTipAdjust();

    /**
     * Picks the kind of transaction first; the referenced identifier names the transaction a refund
     * without card, capture, tip adjust or incremental authorization applies to.
     */
    class Builder {
        Currency currency;
        TransactionType type;
        BigDecimal amount;
        Map<String, String> metadata;
        /**
         * Every builder starts on the POS workflow, so build works without a call to workflow.
         */
        WorkflowConfiguration workflowConfiguration = WorkflowConfigurationKt.defaultWorkflowConfiguration(TransactionWorkflowType.POS);
        String customIdentifier;
        String referencedTransactionIdentifier;
        /**
         * Only tipAdjust sets this true, and typed clears it, so choosing another kind afterwards
         * undoes a tip adjust.
         */
        boolean tipAdjust;

        public Builder charge(final BigDecimal amount, final Currency currency) {
            return typed(TransactionType.CHARGE, amount, currency, null);
        }

        public Builder refund(final BigDecimal amount, final Currency currency) {
            return typed(TransactionType.REFUND, amount, currency, null);
        }

        /**
         * Amount and currency stay null, so the whole referenced transaction is refunded unless
         * amountAndCurrency is called.
         */
        public Builder refund(final String transactionIdentifier) {
            return typed(TransactionType.REFUND, null, null, transactionIdentifier);
        }

        public Builder capture(final String transactionIdentifier) {
            // Capture is a CHARGE with no amount and a reference; its false tip flag is all that
            // tells it apart from a tip adjust.
            return typed(TransactionType.CHARGE, null, null, transactionIdentifier);
        }

        /**
         * The amount is the tip alone, not the new total.
         */
        public Builder tipAdjust(final String transactionIdentifier, final BigDecimal tipAmount, final Currency currency) {
            // typed resets tipAdjust to false, so the flag must be set after it, on the builder
            // typed returns.
            typed(TransactionType.CHARGE, tipAmount, currency, transactionIdentifier).tipAdjust = true;
            return this;
        }

        /**
         * The amount is added to the referenced pre-authorization.
         */
        public Builder incrementalAuthorization(final String transactionIdentifier, final BigDecimal amount, final Currency currency) {
            return typed(TransactionType.INCREMENTAL_AUTHORIZATION, amount, currency, transactionIdentifier);
        }

        /**
         * The new builder is passed only the currency, so fields set on this builder do not reach
         * it.
         */
        public VerificationBuilder verify(final Currency currency) {
            return new VerificationBuilder(currency);
        }

        /**
         * Changes only amount and currency and keeps type, reference and tip flag; a kind method
         * called afterwards overwrites both.
         */
        public Builder amountAndCurrency(final BigDecimal amount, final Currency currency) {
            this.amount = amount;
            this.currency = currency;
            return this;
        }

        public Builder customIdentifier(final String customIdentifier) {
            // Validation runs before assignment, so a blank identifier throws and leaves any
            // earlier identifier in place.
            ParametersValidationUtils.assertValidCustomIdentifier(customIdentifier);
            this.customIdentifier = customIdentifier;
            return this;
        }

        public Builder metadata(final Map<String, String> metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder workflow(final TransactionWorkflowType type) {
            // Checked here so a null gives PARAMETER_INVALID rather than failing inside
            // defaultWorkflowConfiguration, whose Kotlin parameter is non-null.
            if (type == null) {
                throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "'workflow' must not be null");
            }
            this.workflowConfiguration = WorkflowConfigurationKt.defaultWorkflowConfiguration(type);
            return this;
        }

        /**
         * A Builder with no kind chosen still builds, with null type, amount and currency.
         */
        public TransactionParameters build() {
            return new DefaultTransactionParameters(currency, type, amount, metadata, workflowConfiguration, customIdentifier, referencedTransactionIdentifier, tipAdjust);
        }

        /**
         * Example: charge(10, EUR) then capture("id") leaves a CHARGE with null amount and
         * currency and reference "id".
         */
        private Builder typed(final TransactionType type, final BigDecimal amount, final Currency currency, final String referencedTransactionIdentifier) {
            this.type = type;
            this.amount = amount;
            this.currency = currency;
            this.referencedTransactionIdentifier = referencedTransactionIdentifier;
            this.tipAdjust = false;
            return this;
        }
    }
}
