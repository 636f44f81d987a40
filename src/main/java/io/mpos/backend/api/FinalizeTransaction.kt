/*
 * Describes a transaction to finalize: a capture flag, the local time zone, and nested payment
 * details with card, chip and verification data. Only localTimeZone has no default, so callers
 * must supply it.
 */
package io.mpos.backend.api

data class FinalizeTransaction(
    val captured: Boolean = false,
    val localTimeZone: String,
    val paymentDetails: PaymentDetails = PaymentDetails()
)
{
    data class PaymentDetails(
        val maskedAccount: String = "",
        val maskedTrack2: String = "",
        val iccData: IccData = IccData(),
        val customerVerification: CustomerVerification = CustomerVerification()
    ) {
        data class IccData(
            val tc: String = ""
        )
        /**
         * With no arguments, the verification type is NONE and there is no signature.
         */
        data class CustomerVerification(
            val signature: String? = null,
            val type: String = "NONE"
        )
    }
}
