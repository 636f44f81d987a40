package io.mpos.transactions.parameters

import io.mpos.transactions.TransactionWorkflowType

/**
 * Transaction workflow-specific configuration parameters for MOTO payments.
 * Use the builder [Builder] to create an instance of this class.
 */
data class MotoWorkflowConfiguration private constructor(
        /**
         * Whether the CVV is required for MOTO payments.
         * Use this to turn CVV forms on or off.
         */
        val isCvvRequired: Boolean,
        /**
         * Whether the address is required for MOTO payments.
         * Use this to turn address forms on or off.
         */
        val isAddressRequired: Boolean) : WorkflowConfiguration(TransactionWorkflowType.MOTO) {

    /**
     * Builder for [MotoWorkflowConfiguration].
     */
    class Builder {

        /**
         * Both flags default to false, so a builder used without any setter yields a configuration
         * that asks for neither CVV nor address.
         */
        private var cvvRequired: Boolean = false
        private var addressRequired: Boolean = false

        /**
         * Sets whether the [MotoWorkflowConfiguration] requires a CVV to be provided.
         *
         * @param isCvvRequired whether the [MotoWorkflowConfiguration] requires a CVV to be provided.
         * @return this instance
         */
        fun cvvRequired(isCvvRequired: Boolean): Builder {
            // Calling this again overwrites the previous value; the last call before build wins.
            this.cvvRequired = isCvvRequired
            return this
        }

        /**
         * Sets whether the [MotoWorkflowConfiguration] requires an address to be provided.
         *
         * @param addressRequired whether the [MotoWorkflowConfiguration] requires an address to be provided.
         * @return this instance
         */
        fun addressRequired(addressRequired: Boolean): Builder {
            this.addressRequired = addressRequired
            return this
        }

        /**
         * Builds a [MotoWorkflowConfiguration] using the parameters set on this builder.
         *
         * @return a [MotoWorkflowConfiguration] using the parameters set on this builder.
         */
        fun build(): MotoWorkflowConfiguration {

            // Each build creates a new instance from the current flags, so later setter calls do
            // not affect configurations already built.
            return MotoWorkflowConfiguration(cvvRequired, addressRequired)
        }


    }

}
