package io.mpos.shared.workflows

import dagger.assisted.AssistedFactory
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule
import java.util.EnumSet

/**
 * Creates the charge/refund workflow for the card interfaces to activate.
 */
@AssistedFactory
interface PaymentChargeRefundWorkflowFactory {
    /**
     * Both arguments are supplied at call time; every other dependency of the workflow comes from
     * the Dagger graph.
     */
    fun create(activeInterface: EnumSet<AbstractCardProcessingModule.ActiveInterface>, quickChipEnabled: Boolean): PaymentChargeRefundWorkflow
}
