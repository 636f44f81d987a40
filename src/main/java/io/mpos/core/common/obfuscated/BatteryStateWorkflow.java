/*
 * Asks the accessory to read its battery state again. On success it reports the accessory, not the
 * battery state that was read, and on failure it passes the accessory's error on unchanged.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Has the accessory read its battery state again; the accessory keeps the values it read.
 */
public class BatteryStateWorkflow implements Workflow {

    private final AbstractPaymentAccessory accessory;

    BatteryStateWorkflow(AbstractPaymentAccessory accessory) {
        this.accessory = accessory;
    }

    public void start(final GenericOperationSuccessFailureListener<Workflow, Accessory> listener) {
        // Inside the anonymous listener, this refers to that listener, so the workflow is captured
        // here to report itself as the sender.
        final Workflow workflow = this;
        accessory.readBatteryState(new GenericOperationSuccessFailureListener<Accessory, AccessoryBatteryState>() {
            @Override
            public void onOperationSuccess(Accessory sender, AccessoryBatteryState result) {
                listener.onOperationSuccess(workflow, accessory);
            }

            @Override
            public void onOperationFailure(Accessory sender, MposError error) {
                listener.onOperationFailure(workflow, error);
            }
        });
    }
}
