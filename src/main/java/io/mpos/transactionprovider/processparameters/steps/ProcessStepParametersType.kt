/*
 * Kinds a ProcessStepParameters reports through its type; only tipping exists.
 */
package io.mpos.transactionprovider.processparameters.steps

enum class ProcessStepParametersType {
    TIPPING
}
