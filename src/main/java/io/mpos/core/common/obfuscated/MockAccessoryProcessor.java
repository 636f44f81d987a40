/*
 * Simulates accessory provisioning and update checks for the mock mode, keeping its state in the
 * shared MockConfiguration. Each call first waits on MockDelay and then answers its listener or
 * callback with success. provision builds a one-entry whitelist. update adds the accessory's
 * serial-number key to the updated-accessories set. checkUpdate reads that same set, so the
 * required components are reported until update has run for that key.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.AccessoryUpdateRequirementStatus;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.provider.Provider;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.provider.configuration.Configuration;

import java.util.Collections;
import java.util.Set;

/**
 * MOCK provisioning and updates: after a short mock delay the whitelist holds exactly the given
 * accessory, with its own serial number and type, as active. An accessory needs the update
 * components of MockConfiguration.getRequiredUpdateComponents() until it ran its update, which
 * records its serial number in MockConfiguration.getUpdatedAccessories().
 */
public class MockAccessoryProcessor implements AccessoryProcessor2 {
    /**
     * Whitelist status given to every provisioned accessory; it is package-private, so other
     * classes in this package can read it.
     */
    static final String STATUS_ACTIVE = "ACTIVE";

    private final MockConfiguration mockConfiguration;
    private final Provider provider;
    private final MockDelay mockDelay;
    private final Configuration configuration;

    public MockAccessoryProcessor(MockConfiguration mockConfiguration, Provider provider, MockDelay mockDelay, Configuration configuration) {
        this.mockConfiguration = mockConfiguration;
        this.provider = provider;
        this.mockDelay = mockDelay;
        this.configuration = configuration;
    }

    @Override
    public void provision(PaymentAccessory accessory, AccessoryProvisionListener listener) {
        mockDelay.waitDelayShort();
        listener.success(accessory, Collections.singleton(new WhitelistAccessory(serialNumber(accessory), accessory.getType(), STATUS_ACTIVE)));
    }

    @Override
    public void checkUpdate(PaymentAccessory accessory, ResultCallback<AccessoryUpdateRequirement> callback) {
        mockDelay.waitDelayShort();
        // Example: once update has run for serial key S, this set is empty for S; for any other
        // key it is whatever getRequiredUpdateComponents holds.
        Set<AccessoryUpdateRequirementComponent> components = mockConfiguration.getUpdatedAccessories().contains(serialNumber(accessory))
                ? Collections.<AccessoryUpdateRequirementComponent>emptySet() : mockConfiguration.getRequiredUpdateComponents();
        // The status follows the resulting set, not the lookup, so an empty required set from the
        // configuration also yields NO_UPDATE_REQUIRED.
        callback.onSuccess(new AccessoryUpdateRequirement(components.isEmpty() ? AccessoryUpdateRequirementStatus.NO_UPDATE_REQUIRED
                : AccessoryUpdateRequirementStatus.UPDATE_AVAILABLE_AND_REQUIRED, components));
    }

    @Override
    public void update(PaymentAccessory accessory, ResultCallback<Void> callback) {
        mockDelay.waitDelayLong();
        mockConfiguration.getUpdatedAccessories().add(serialNumber(accessory));
        callback.onSuccess(null);
    }

    /**
     * Key shared by checkUpdate and update. An accessory without details maps to an empty key that
     * all such accessories share, so updating one of them marks them all as updated.
     */
    private static String serialNumber(PaymentAccessory accessory) {
        return accessory.getAccessoryDetails() == null ? "" : String.valueOf(accessory.getAccessoryDetails().getSerialNumber());
    }
}
