package io.mpos.shared.provider;

import io.mpos.accessories.AccessoryType;

/**
 * One entry of the accessory whitelist a provision returns: serial number, type and status.
 */
public class WhitelistAccessory {

    private final String serialNumber;
    private final AccessoryType type;
    private final String status;

    /**
     * Fields are final and set once; null is not rejected. equals is not overridden, so sets
     * compare entries by identity.
     */
    public WhitelistAccessory(String serialNumber, AccessoryType type, String status) {
        this.serialNumber = serialNumber;
        this.type = type;
        this.status = status;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public AccessoryType getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
