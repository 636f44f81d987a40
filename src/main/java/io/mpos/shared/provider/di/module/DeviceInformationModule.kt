/*
 * Declares the device information binding. The base provider throws NotImplementedError, so only
 * an overriding platform module can supply a value.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.platform.DeviceInformation
import javax.inject.Singleton

@Module
open class DeviceInformationModule {

    @Provides
    @Singleton
    open fun deviceInformation(): DeviceInformation =
        throw NotImplementedError("Provide native platform implementation")

}
