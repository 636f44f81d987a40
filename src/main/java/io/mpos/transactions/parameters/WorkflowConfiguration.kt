package io.mpos.transactions.parameters

import io.mpos.transactions.TransactionWorkflowType

/**
 * Workflow-specific configuration of a transaction.
 */
abstract class WorkflowConfiguration(val workflowType: TransactionWorkflowType)

/**
 * MOTO gets a MOTO configuration with nothing required; every other type only its type.
 */
fun defaultWorkflowConfiguration(workflowType: TransactionWorkflowType): WorkflowConfiguration =
    if (workflowType == TransactionWorkflowType.MOTO) MotoWorkflowConfiguration.Builder().build()
    else SimpleWorkflowConfiguration(workflowType)
