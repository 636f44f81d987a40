/*
 * Wires the Android platform modules into the generated SdkComponent builder, giving each
 * context-dependent module the same context. It returns the builder unbuilt, so the caller can add
 * further settings, as Mpos does with sdkBuildType before calling build.
 */
package io.mpos

import android.content.Context

import io.mpos.android.core.obfuscated.AssetsHandlerModule
import io.mpos.android.core.obfuscated.DeviceInformationModule
import io.mpos.android.core.obfuscated.EventDispatcherModule
import io.mpos.android.core.obfuscated.PlatformToolkitModule
import io.mpos.shared.provider.di.component.DaggerSdkComponent
import io.mpos.shared.provider.di.component.SdkComponent

fun createAndroidSdkComponentBuilder(context: Context): SdkComponent.Builder {
    return DaggerSdkComponent.builder()
            .platformToolkitModule(PlatformToolkitModule(context))
            .deviceInformationModule(DeviceInformationModule(context))
            .assetsHandlerModule(AssetsHandlerModule(context))
            .eventDispatcherModule(EventDispatcherModule())
}
