package io.mpos.shared.workflows.evaluator

/**
 * Decides how a card application (AID) is processed.
 */
interface AidEvaluator
