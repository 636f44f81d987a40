package io.mpos.shared.accessories;

import java.util.UUID;

/**
 * Which paired Bluetooth device to connect to: the first one that offers this service.
 */
public class BluetoothAccessoryOptionsFilters {
    /**
     * Fixed at construction; the filter cannot change after it is built.
     */
    private final UUID mServiceUuid;

    public BluetoothAccessoryOptionsFilters(UUID serviceUuid) {
        mServiceUuid = serviceUuid;
    }

    public UUID getServiceUuid() {
        return mServiceUuid;
    }
}
