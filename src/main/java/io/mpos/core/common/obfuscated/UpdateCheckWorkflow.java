/*
 * Decides whether an accessory needs an update and reports the answer through
 * AccessoryUpdateListener's check callbacks. With an AccessoryProcessor2, the processor's answer
 * is passed on unchanged. Without one, the offline configuration's whitelist lookup decides. An
 * error there is reported as a check failure; otherwise the answer is NO_UPDATE_REQUIRED with no
 * components.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.AccessoryUpdateRequirementStatus;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.provider.configuration.OfflineConfiguration;

import java.util.EnumSet;

/**
 * Finds out whether an accessory needs an update. Online (with a processor) the processor decides;
 * offline only the stored whitelist is checked and no update can be required.
 */
public class UpdateCheckWorkflow implements Workflow {

    /**
     * A null processor selects the offline path in start.
     */
    private final AccessoryProcessor2 accessoryProcessor;
    private final AbstractPaymentAccessory accessory;
    private final OfflineConfiguration offlineConfiguration;

    UpdateCheckWorkflow(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory, OfflineConfiguration offlineConfiguration) {
        this.accessoryProcessor = accessoryProcessor;
        this.accessory = accessory;
        this.offlineConfiguration = offlineConfiguration;
    }

    public void start(final AccessoryUpdateListener listener) {
        if (accessoryProcessor == null) {
            // Only the second element of the lookup result, the error, is examined; the first is
            // not used.
            MposError error = offlineConfiguration.getWhitelistAccessoryForAccessory(accessory).second;
            if (error != null) {
                listener.onAccessoryCheckUpdateFailure(accessory, error);
            } else {
                // The component set is empty because nothing is to be updated.
                listener.onAccessoryCheckUpdateSuccess(accessory, new AccessoryUpdateRequirement(AccessoryUpdateRequirementStatus.NO_UPDATE_REQUIRED, EnumSet.noneOf(AccessoryUpdateRequirementComponent.class)));
            }
            // Returns early so the null processor is never called.
            return;
        }
        // Both callbacks report this workflow's accessory, not an accessory taken from the result.
        accessoryProcessor.checkUpdate(accessory, new ResultCallback<AccessoryUpdateRequirement>() {
            @Override
            public void onSuccess(AccessoryUpdateRequirement requirement) {
                listener.onAccessoryCheckUpdateSuccess(accessory, requirement);
            }

            @Override
            public void onFailure(MposError error) {
                listener.onAccessoryCheckUpdateFailure(accessory, error);
            }
        });
    }
}
