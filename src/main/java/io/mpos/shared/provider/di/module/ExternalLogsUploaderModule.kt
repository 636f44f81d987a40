/*
 * Builds the external logs uploader from device information and the HTTP service wrapper. The
 * binding is unscoped, so every injection gets a new DefaultExternalLogsUploader.
 */
package io.mpos.shared.provider.di.module

import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.HttpServiceWrapper
import io.mpos.externallogger.DefaultExternalLogsUploader
import io.mpos.externallogger.ExternalLogsUploader
import io.mpos.platform.DeviceInformation

@Module
class ExternalLogsUploaderModule {

    @Provides
    fun externalLogsUploader(
        deviceInformation: DeviceInformation,
        httpServiceWrapper: HttpServiceWrapper
    ): ExternalLogsUploader = DefaultExternalLogsUploader(deviceInformation, httpServiceWrapper)
}
