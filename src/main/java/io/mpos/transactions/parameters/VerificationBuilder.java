/*
 * Collects parameters for a verification transaction and turns them into TransactionParameters.
 * The constructor fixes the type to VERIFICATION, the amount to zero and the workflow to the POS
 * default. The fluent setters replace the identifier, metadata or workflow, and build() hands the
 * builder itself to DefaultTransactionParameters, which reads the package-visible fields.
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

public class VerificationBuilder {
    Currency currency;
    TransactionType type;
    BigDecimal amount;
    Map<String, String> metadata;
    WorkflowConfiguration workflowConfiguration;
    String customIdentifier;


    /**
     * Package-private, so only code in this package can create the builder.
     */
    VerificationBuilder(final Currency currency) {
        workflowConfiguration = WorkflowConfigurationKt.defaultWorkflowConfiguration(TransactionWorkflowType.POS);
        type = TransactionType.VERIFICATION;
        amount = BigDecimal.ZERO;
        this.currency = currency;
    }

    public TransactionParameters build() {
        return new DefaultTransactionParameters(this);
    }

    public VerificationBuilder customIdentifier(final String customIdentifier) {
        // Validation runs before assignment, so an identifier that fails leaves the earlier value
        // unchanged.
        ParametersValidationUtils.assertValidCustomIdentifier(customIdentifier);
        this.customIdentifier = customIdentifier;
        return this;
    }

    public VerificationBuilder metadata(final Map<String, String> metadata) {
        this.metadata = metadata;
        return this;
    }

    public VerificationBuilder workflow(final TransactionWorkflowType type) {
        // Null is rejected with PARAMETER_INVALID; any other type replaces the POS default with
        // that type's default configuration.
        if (type==null){
            throw new MposRuntimeException(ErrorType.PARAMETER_INVALID,"'workflow' must not be null");
        }
        this.workflowConfiguration = WorkflowConfigurationKt.defaultWorkflowConfiguration(type);
        return this;
    }
}
