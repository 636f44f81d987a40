/*
 * Dagger module supplying a new BuildWrapper each time the unscoped binding is requested.
 */
package com.stripe.core.device.dagger

import com.stripe.core.device.BuildWrapper
import dagger.Module
import dagger.Provides

@Module
object DeviceInfoModule {
    @Provides
    fun provideBuildWrapper(): BuildWrapper = BuildWrapper()
}
