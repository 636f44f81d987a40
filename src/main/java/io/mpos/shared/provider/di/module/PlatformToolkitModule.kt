/*
 * Dagger module meant to supply the PlatformToolkit; its provider declares every mock, delay,
 * device, asset, event, profiling and build-type dependency it needs, yet always throws
 * NotImplementedError.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.mock.MockConfiguration
import io.mpos.mock.MockDelay
import io.mpos.platform.AssetsLoader
import io.mpos.platform.DeviceInformation
import io.mpos.platform.EventDispatcher
import io.mpos.platform.PlatformToolkit
import io.mpos.shared.config.DelayConfig
import io.mpos.shared.helper.Profiler
import io.mpos.shared.helper.SdkBuildType

@Module
open class PlatformToolkitModule {

    /**
     * Both the class and this method are open, so an overriding subclass can build a working
     * toolkit from the same injected arguments.
     */
    @Provides
    open fun platformToolkit(mockConfiguration: MockConfiguration, mockDelay: MockDelay, delayConfig: DelayConfig, deviceInformation: DeviceInformation, assetsLoader: AssetsLoader, eventDispatcher: EventDispatcher, profiler: Profiler, sdkBuildType: SdkBuildType): PlatformToolkit {
        throw NotImplementedError("Provide native platform implementation")
    }

}
