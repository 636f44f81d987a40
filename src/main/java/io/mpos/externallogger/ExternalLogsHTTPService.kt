/*
 * HTTP service that posts one file as multipart to the "logs" endpoint at API version "v1".
 * start() is the single entry point: it stores the listener, sets the endpoint, then sends the
 * request.
 */
package io.mpos.externallogger

import io.mpos.core.common.obfuscated.BaseHttpService
import io.mpos.core.common.obfuscated.HttpServiceListener
import io.mpos.core.common.obfuscated.HttpServiceWrapper
import io.mpos.core.common.obfuscated.ServiceConfig
import io.mpos.platform.DeviceInformation
import io.mpos.provider.ProviderOptions
import java.io.File

internal class ExternalLogsHTTPService(
    providerOptions: ProviderOptions,
    private val file: File,
    deviceInformation: DeviceInformation,
    serviceConfig: ServiceConfig,
    httpServiceWrapper: HttpServiceWrapper
) :
    BaseHttpService(deviceInformation, serviceConfig, providerOptions, httpServiceWrapper) {

    override val apiVersion: String
        get() = "v1"

    private val endpointTemplate = "logs"

    fun start(listener: HttpServiceListener<*>) {
        // The listener is stored before the post so that the base service's result callbacks can
        // reach it.
        this.httpServiceListener = listener
        // The endpoint is set before createServiceUrl() runs on the next line.
        setEndPoint(endpointTemplate)
        postMultipart(createServiceUrl(), file)
    }
}
