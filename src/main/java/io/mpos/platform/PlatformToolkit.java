/*
 * Gives one access point to the platform-specific pieces: accessory creation, assets, device info,
 * events, image compression, localization, speech and the debug-build flag.
 */
package io.mpos.platform;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;

public interface PlatformToolkit {
    Accessory createAccessory(AccessoryParameters parameters);

    AssetsLoader getAssetsLoader();

    DeviceInformation getDeviceInformation();

    EventDispatcher getEventDispatcher();

    AbstractImageHelper getImageHelper();

    SettableLocalizationToolbox getLocalizationToolbox();

    TextToSpeechProxy getTextToSpeechProxy();

    boolean isDebugBuild();
}
