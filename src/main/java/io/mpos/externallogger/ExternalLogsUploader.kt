package io.mpos.externallogger

import io.mpos.errors.MposError

/**
 * Sends a log file to the backend; exactly one of the two callbacks is called.
 */
interface ExternalLogsUploader {
    fun uploadLogs(
        uploadLogsParameters: UploadLogsParameters,
        onSuccess: () -> Unit,
        onError: (MposError) -> Unit
    )
}
