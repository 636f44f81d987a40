/*
 * Checks that the wrapped accessory is connected and calls the listener passed to start right
 * away, with the accessory as the success value. Nothing is sent to the accessory.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.errors.ErrorType;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.errors.DefaultMposError;

/**
 * Authenticates an accessory before its update; only a connected accessory can be authenticated.
 */
public class AuthenticationWorkflow implements Workflow {

    private final AbstractPaymentAccessory accessory;

    AuthenticationWorkflow(AbstractPaymentAccessory accessory) {
        this.accessory = accessory;
    }

    public void start(GenericOperationSuccessFailureListener<Workflow, Accessory> listener) {
        // Only the CONNECTED state passes. Every other connection state, including any state
        // between connected and disconnected, fails with ACCESSORY_NOT_CONNECTED.
        if (accessory.getConnectionState() == AccessoryConnectionState.CONNECTED) {
            listener.onOperationSuccess(this, accessory);
        } else {
            listener.onOperationFailure(this, new DefaultMposError(ErrorType.ACCESSORY_NOT_CONNECTED, "accessory is not connected"));
        }
    }
}
