/*
 * Uploads an external log file for a merchant and reports the outcome through two callbacks. In
 * MOCK mode it reports success at once and never touches the network. In any other mode it builds
 * provider options from the upload parameters and passes them, with the file, to a new
 * ExternalLogsHTTPService. That service's listener callbacks are turned into the onSuccess or
 * onError callback.
 */
package io.mpos.externallogger

import io.mpos.core.common.obfuscated.HttpService
import io.mpos.core.common.obfuscated.HttpServiceListener
import io.mpos.core.common.obfuscated.HttpServiceWrapper
import io.mpos.core.common.obfuscated.ServiceConfig
import io.mpos.errors.MposError
import io.mpos.platform.DeviceInformation
import io.mpos.provider.ProviderMode
import io.mpos.provider.ProviderOptions
import io.mpos.shared.provider.DefaultProviderOptions
import io.mpos.transactions.TransactionAction
import java.util.EnumSet

internal class DefaultExternalLogsUploader(
    private val deviceInformation: DeviceInformation,
    private val httpServiceWrapper: HttpServiceWrapper
) : ExternalLogsUploader {
    override fun uploadLogs(
        uploadLogsParameters: UploadLogsParameters,
        onSuccess: () -> Unit,
        onError: (MposError) -> Unit
    ) {
        // onSuccess runs synchronously on the caller's thread here, before any service is built.
        if (uploadLogsParameters.providerMode == ProviderMode.MOCK) {
            // mock upload in MOCK Mode
            onSuccess()
            return
        }
        // The options are built fresh on each call from the parameters, with runtime actions fixed
        // to CUSTOMER_IDENTIFICATION.
        val options: ProviderOptions =
            DefaultProviderOptions(
                providerMode = uploadLogsParameters.providerMode,
                merchantIdentifier = uploadLogsParameters.merchantIdentifier,
                merchantSecret = uploadLogsParameters.merchantSecret,
                runtimeActions = EnumSet.of(TransactionAction.CUSTOMER_IDENTIFICATION)
            )
        // A new service instance is created on every upload.
        val service =
            ExternalLogsHTTPService(
                options,
                uploadLogsParameters.externalFile,
                deviceInformation,
                ServiceConfig(),
                httpServiceWrapper
            )
        // Exactly one of the two callbacks runs for each started request. On success the response
        // body is ignored.
        service.start(object : HttpServiceListener<Any> {
            override fun onHTTPServiceFailure(
                service: HttpService,
                error: MposError
            ) = onError(error)

            override fun onHTTPServiceSuccess(
                httpService: HttpService?,
                response: Any?
            ) =
                onSuccess()
        })
    }
}
