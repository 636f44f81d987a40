/*
 * Two static entry points share one private disconnect helper. cancelConnectingToAccessories only
 * disconnects, while resetAndDisconnectAccessories first aborts each workflow the ResourceHandler
 * lists for an accessory, then disconnects it. Disconnect results are only logged, so neither
 * method reports an outcome to its caller.
 */
package io.mpos.shared.helper;

import io.mpos.accessories.Accessory;
import io.mpos.core.common.obfuscated.Workflow;
import io.mpos.core.common.obfuscated.WorkflowAbort;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.provider.ResourceHandler;

import java.util.ArrayList;
import java.util.Set;

/**
 * Used by a provider's hard reset: pending connects are dropped, running workflows on connected
 * accessories are aborted as if the accessory went away, then the accessories are disconnected.
 */
public class HardResetter {

    private static final String TAG = "HardResetter";

    public static void cancelConnectingToAccessories(Set<Accessory> accessories) {
        for (Accessory accessory : accessories) {
            disconnect(accessory);
        }
    }

    public static void resetAndDisconnectAccessories(ResourceHandler resourceHandler, Set<Accessory> accessories) {
        // Iterates copies of the accessory set and the workflow list. An abort or disconnect that
        // removes entries from the originals therefore cannot throw
        // ConcurrentModificationException in these loops.
        for (Accessory accessory : new ArrayList<>(accessories)) {
            for (Workflow workflow : new ArrayList<>(resourceHandler.getAttachedWorkflows(accessory))) {
                // A workflow that is not a WorkflowAbort is left running, and its accessory is
                // still disconnected.
                if (workflow instanceof WorkflowAbort) {
                    ((WorkflowAbort) workflow).abortAsResultOfAccessoryDisconnect();
                }
            }
            disconnect(accessory);
        }
    }

    private static void disconnect(Accessory accessory) {
        // An accessory not built on AbstractAccessory has no disconnect here and is skipped
        // silently.
        if (!(accessory instanceof AbstractAccessory)) {
            return;
        }
        ((AbstractAccessory) accessory).disconnect(new SuccessFailureListener() {
            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "accessory disconnected by hard reset");
            }

            @Override
            public void onFailure(MposError error) {
                Log.w(TAG, "hard reset could not disconnect accessory: " + error);
            }
        });
    }
}
