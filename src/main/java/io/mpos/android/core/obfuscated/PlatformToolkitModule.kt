/*
 * Provides the shared graph's platform toolkit: an AndroidPlatformToolkit built from the context
 * and the injected mock, delay, device information, event dispatcher, profiler and build type.
 */
package io.mpos.android.core.obfuscated

import android.content.Context
import io.mpos.android.shared.AndroidPlatformToolkit
import io.mpos.mock.MockConfiguration
import io.mpos.mock.MockDelay
import io.mpos.platform.AssetsLoader
import io.mpos.platform.DeviceInformation
import io.mpos.platform.EventDispatcher
import io.mpos.platform.PlatformToolkit
import io.mpos.shared.config.DelayConfig
import io.mpos.shared.helper.Profiler
import io.mpos.shared.helper.SdkBuildType

/**
 * The Android platform toolkit for the SDK graph; it loads assets with its own loader.
 */
class PlatformToolkitModule(private val context: Context) : io.mpos.shared.provider.di.module.PlatformToolkitModule() {

    /**
     * assetsLoader is accepted but not passed to AndroidPlatformToolkit, so the graph's loader
     * never reaches the toolkit.
     */
    override fun platformToolkit(mockConfiguration: MockConfiguration, mockDelay: MockDelay, delayConfig: DelayConfig, deviceInformation: DeviceInformation, assetsLoader: AssetsLoader, eventDispatcher: EventDispatcher, profiler: Profiler, sdkBuildType: SdkBuildType): PlatformToolkit =
        AndroidPlatformToolkit(context, mockConfiguration, mockDelay, delayConfig, deviceInformation, eventDispatcher, profiler, sdkBuildType)
}
