/*
 * Hands out the accessory workflows through five injected factories, one per workflow kind, and
 * keeps no other state, so each create method is a one-line delegation to its factory. The online
 * check, update and authentication workflows need an AccessoryProcessor2 as well as the accessory,
 * while the offline check and battery state workflows take the accessory alone. An update workflow
 * is built on an UpdateCheckWorkflow, which both check methods return, so a caller obtains a check
 * workflow first and passes it into createUpdateWorkflow.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Builds the accessory workflows the provider runs, each from its own assisted factory.
 */
public class WorkflowFactory {

    /**
     * Used here only by createOfflineUpdateCheckWorkflow; the online factory below returns the
     * same UpdateCheckWorkflow type.
     */
    private final AccessoryOfflineUpdateCheckWorkflowFactory offlineUpdateCheckWorkflowFactory;
    private final AccessoryUpdateCheckWorkflowFactory updateCheckWorkflowFactory;
    private final AccessoryUpdateWorkflowFactory updateWorkflowFactory;
    private final AccessoryAuthenticationWorkflowFactory authenticationWorkflowFactory;
    private final AccessoryUpdateStatusWorkflowFactory updateStatusWorkflowFactory;

    /**
     * Each factory is kept in a final field and never replaced, so one WorkflowFactory serves
     * every later create call.
     */
    public WorkflowFactory(AccessoryOfflineUpdateCheckWorkflowFactory offlineUpdateCheckWorkflowFactory,
                           AccessoryUpdateCheckWorkflowFactory updateCheckWorkflowFactory,
                           AccessoryUpdateWorkflowFactory updateWorkflowFactory,
                           AccessoryAuthenticationWorkflowFactory authenticationWorkflowFactory,
                           AccessoryUpdateStatusWorkflowFactory updateStatusWorkflowFactory) {
        this.offlineUpdateCheckWorkflowFactory = offlineUpdateCheckWorkflowFactory;
        this.updateCheckWorkflowFactory = updateCheckWorkflowFactory;
        this.updateWorkflowFactory = updateWorkflowFactory;
        this.authenticationWorkflowFactory = authenticationWorkflowFactory;
        this.updateStatusWorkflowFactory = updateStatusWorkflowFactory;
    }

    public AuthenticationWorkflow createAuthenticationWorkflow(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory) {
        return authenticationWorkflowFactory.create(accessoryProcessor, accessory);
    }

    public UpdateCheckWorkflow createOnlineUpdateCheckWorkflow(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory) {
        return updateCheckWorkflowFactory.create(accessoryProcessor, accessory);
    }

    public UpdateCheckWorkflow createOfflineUpdateCheckWorkflow(AbstractPaymentAccessory accessory) {
        return offlineUpdateCheckWorkflowFactory.create(accessory);
    }

    public UpdateWorkflow createUpdateWorkflow(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory, UpdateCheckWorkflow updateCheckWorkflow) {
        return updateWorkflowFactory.create(accessoryProcessor, accessory, updateCheckWorkflow);
    }

    /**
     * The battery state workflow comes from the update status factory; no other method here uses
     * that factory.
     */
    public BatteryStateWorkflow createBatteryStateWorkflow(AbstractPaymentAccessory accessory) {
        return updateStatusWorkflowFactory.create(accessory);
    }
}
