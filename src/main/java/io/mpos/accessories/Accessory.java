/*
 * Describes a connected device through getters for its details, battery, link, family, type and
 * locale; setLocale is its one setter.
 */
package io.mpos.accessories;

import java.util.Locale;

/**
 * A connected device, such as a card reader.
 */
public interface Accessory {
    AccessoryDetails getAccessoryDetails();

    int getBatteryLevel();

    AccessoryBatteryState getBatteryState();

    AccessoryConnectionState getConnectionState();

    AccessoryConnectionType getConnectionType();

    AccessoryFamily getFamily();

    Locale getLocale();

    AccessoryType getType();

    void setLocale(Locale locale);
}
