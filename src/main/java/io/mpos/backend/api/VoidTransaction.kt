/*
 * Holds the transaction part of a void as nested immutable data classes; only localTimeZone lacks
 * a default, so it alone must be supplied.
 */
package io.mpos.backend.api

data class VoidTransaction(
        val captured : Boolean = false,
        val localTimeZone : String,
        val paymentDetails : PaymentDetails = PaymentDetails()
){

    data class PaymentDetails(
            val maskedAccount: String = "",
            val maskedTrack2: String = "",
            val iccData: IccData = IccData(),
            val customerVerification: CustomerVerification = CustomerVerification()
    ){

        data class IccData(
                val arqc : String = ""
        )

        data class CustomerVerification(
                val signature : String? = null,
                val type : String = "NONE"
        )
    }
}
