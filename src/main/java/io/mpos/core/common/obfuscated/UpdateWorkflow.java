/*
 * Runs the update check, then updates only if the check asks for it. The caller's listener is
 * wrapped, so check callbacks become update callbacks. A failed check or a failed update is
 * reported through onAccessoryUpdateFailure. NO_UPDATE_REQUIRED, or a successful update, is
 * reported through onAccessoryUpdateSuccess.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.AccessoryUpdateRequirementStatus;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Runs the update check and installs the update only when one is available; an accessory that
 * needs none is reported as updated at once.
 */
public class UpdateWorkflow implements Workflow {

    private final AccessoryProcessor2 accessoryProcessor;
    private final AbstractPaymentAccessory accessory;
    /**
     * Its result decides whether accessoryProcessor.update is called at all.
     */
    private final UpdateCheckWorkflow updateCheckWorkflow;

    UpdateWorkflow(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory, UpdateCheckWorkflow updateCheckWorkflow) {
        this.accessoryProcessor = accessoryProcessor;
        this.accessory = accessory;
        this.updateCheckWorkflow = updateCheckWorkflow;
    }

    public void start(final AccessoryUpdateListener listener) {
        // The wrapper turns the check callbacks into update callbacks on the caller's listener.
        updateCheckWorkflow.start(new AccessoryUpdateListener() {
            @Override
            public void onAccessoryCheckUpdateSuccess(Accessory checked, AccessoryUpdateRequirement requirement) {
                // Any status other than NO_UPDATE_REQUIRED leads to an update. The offline check
                // only answers NO_UPDATE_REQUIRED or fails, so an offline check never reaches
                // update.
                if (requirement.getUpdateRequirementStatus() == AccessoryUpdateRequirementStatus.NO_UPDATE_REQUIRED) {
                    listener.onAccessoryUpdateSuccess(accessory);
                    return;
                }
                // The update starts only after a successful check that asked for one.
                accessoryProcessor.update(accessory, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        listener.onAccessoryUpdateSuccess(accessory);
                    }

                    @Override
                    public void onFailure(MposError error) {
                        listener.onAccessoryUpdateFailure(accessory, error);
                    }
                });
            }

            @Override
            public void onAccessoryCheckUpdateFailure(Accessory checked, MposError error) {
                // A failed check is reported as a failed update with the check's error.
                listener.onAccessoryUpdateFailure(accessory, error);
            }

            // UpdateCheckWorkflow.start calls only the check callbacks, so the two update
            // callbacks of the wrapper are left empty.
            @Override
            public void onAccessoryUpdateSuccess(Accessory updated) {
            }

            @Override
            public void onAccessoryUpdateFailure(Accessory updated, MposError error) {
            }
        });
    }
}
