/*
 * Carries the nullable email address from a send-receipt service response payload.
 */
package io.mpos.shared.processors.sydatra.services.response.dto

data class BackendSendReceiptServicePayloadDTO(
        var emailAddress: String?
)
