/*
 * Bus event holding the accessory and the battery state and level read from it, all in final
 * fields. The level is a plain int with no range check here, so the meaning of its bounds comes
 * from the code that posts the event.
 */
package io.mpos.shared.events.accessorycomponent;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;

/**
 * Posted after an accessory's battery state was read.
 */
public class AccessoryBatteryStateChangedBusEvent {
    private final Accessory mAccessory;
    private final AccessoryBatteryState mBatteryState;
    private final int mBatteryLevel;

    public AccessoryBatteryStateChangedBusEvent(Accessory accessory, AccessoryBatteryState batteryState, int batteryLevel) {
        mAccessory = accessory;
        mBatteryState = batteryState;
        mBatteryLevel = batteryLevel;
    }

    public Accessory getAccessory() {
        return mAccessory;
    }

    public AccessoryBatteryState getBatteryState() {
        return mBatteryState;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }
}
