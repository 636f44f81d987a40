/*
 * Wraps a bare TransactionWorkflowType as a WorkflowConfiguration with no extra settings, and
 * gives it value equality so two instances with the same workflow type compare equal.
 */
package io.mpos.transactions.parameters

import io.mpos.transactions.TransactionWorkflowType

internal class SimpleWorkflowConfiguration (workflowType: TransactionWorkflowType) : WorkflowConfiguration(workflowType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SimpleWorkflowConfiguration

        if (workflowType != other.workflowType) return false

        return true
    }

    override fun hashCode(): Int {
        return workflowType.hashCode()
    }


}
