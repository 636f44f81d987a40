/*
 * Holds the serial number an accessory reports, fixed at construction; toString prints it in a
 * labeled form.
 */
package io.mpos.accessories;

/**
 * What an accessory tells about itself.
 */
public class AccessoryDetails {
    private final String mSerialNumber;

    public AccessoryDetails(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    @Override
    public String toString() {
        return "AccessoryDetails{mSerialNumber='" + mSerialNumber + "'}";
    }
}
