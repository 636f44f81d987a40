/*
 * Holds a transaction's identifiers, status and card payment details as nested data classes; every
 * property defaults to an empty string or an empty nested object, so each class can be built with
 * no arguments.
 */
package io.mpos.backend.api

data class Transaction (var groupIdentifier: String = "",
                        var identifier: String = "",
                        var status: String = "",
                        var statusDetails: StatusDetails = StatusDetails(),
                        var paymentDetails: PaymentDetails = PaymentDetails()) {

    data class StatusDetails(var code: String = "")

    /**
     * Unlike the outer classes' var fields, these are val, so changing one needs copy().
     */
    data class PaymentDetails(
        val scheme: String = "",
        val source: String = "",
        val maskedAccount: String = "",
        val cardholderName: String = "",
        val maskedTrack2: String = "",
        val additionalCustomerVerification: String = "",
        val iccData: IccData = IccData()
    ) {
        data class IccData(
            val arqc: String = "",
            val arpc: String = "",
            val aac: String = "",
            val tc: String = ""
        )
    }
}
