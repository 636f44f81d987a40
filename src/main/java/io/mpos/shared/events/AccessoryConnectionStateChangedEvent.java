/*
 * Bus event with two final fields, pairing an accessory with its new connection state. Bus
 * listeners receive it as a plain Object and must check its type before calling these getters.
 */
package io.mpos.shared.events;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.shared.accessories.AbstractAccessory;

/**
 * Posted when the link to an accessory changes state.
 */
public class AccessoryConnectionStateChangedEvent {
    private final AbstractAccessory mAccessory;
    private final AccessoryConnectionState mState;

    public AccessoryConnectionStateChangedEvent(AbstractAccessory accessory, AccessoryConnectionState state) {
        mAccessory = accessory;
        mState = state;
    }

    public AbstractAccessory getAccessory() {
        return mAccessory;
    }

    public AccessoryConnectionState getState() {
        return mState;
    }
}
