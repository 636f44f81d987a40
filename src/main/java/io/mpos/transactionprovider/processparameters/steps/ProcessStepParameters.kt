package io.mpos.transactionprovider.processparameters.steps

/**
 * Configuration of one step of a transaction process.
 */
interface ProcessStepParameters {
    /**
     * Names the kind of step these parameters configure.
     */
    val type: ProcessStepParametersType
}
