/*
 * Request payload made of card-present data, with nested IccData, Reader and Sred parts, plus time
 * zone and workflow strings.
 */
package io.mpos.backend.api

data class ExecuteTransactionRequest(
    val cardPresent: CardPresent,
    val localTimeZone: String,
    val workflow: String
){
    data class CardPresent(
        val iccData: IccData,
        val maskedAccountNumber: String,
        val maskedTrack2: String,
        val mode: String,
        val paymentScheme: String,
        val reader: Reader,
        val sred: Sred,
        val verificationMethod: String
    ){
        /**
         * Unlike the other fields, these are var, so each value can be replaced after
         * construction.
         */
        data class IccData(
            var aac: String,
            var arqc: String,
            var tc: String
        )

        data class Sred(
            val `data`: String,
            val ksn: String
        )

    }

}
