package io.mpos.comlinks.bluetooth.obfuscated;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.shared.accessories.BluetoothAccessoryOptionsFilters;

import java.util.UUID;

/**
 * Card readers of every family talk over the serial port profile.
 */
public class BluetoothOptionsFactory {

    /**
     * The Bluetooth base UUID with short id 0x1101, the Serial Port Profile.
     */
    static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothAccessoryOptionsFilters createFilters(AccessoryParameters accessoryParameters) {
        return new BluetoothAccessoryOptionsFilters(SERIAL_PORT_PROFILE);
    }
}
