/*
 * Splits a Cryptogram Information Data byte into four fields, each taken from its own bit mask.
 * The integer constructor runs one parser per field, and each parser looks only at its own bits.
 * Bit patterns with no named meaning map to RFU rather than failing.
 */
package io.mpos.specs.helper.cid

data class CryptogramInformationData (
    val type: ApplicationCryptogramType,
    val paymentSpecificCryptogram: Int,
    val adviceRequired: Boolean,
    val reasonCode: ReasonCode
) {
    enum class ReasonCode {
        NoInfoGiven, ServiceNotAllowed, PinTryLimitExceeded, IssuerAuthenticationFailed, RFU
    }

    /**
     * Each parser masks the same input independently, so bits outside the four masks are ignored.
     * For example, 0x80 gives ARQC, 0, false and NoInfoGiven.
     */
    constructor (cid: Int) : this(
        parseACT(cid), parsePaymentSpecificCryptogram(cid), parseAdviceRequired(cid), parseReasonCode(cid)
    )

    private companion object {
        const val ACT_MASK = 0b11000000
        const val ACT_AAC = 0b00000000
        const val ACT_TC = 0b01000000
        const val ACT_ARQC = 0b10000000

        const val PSC_MASK = 0b00110000
        const val AR_MASK = 0b00001000

        const val RC_MASK = 0b00000111
        const val RC_NIG = 0b00000000
        const val RC_SNA = 0b00000001
        const val RC_PTLE = 0b00000010
        const val RC_IAF = 0b00000011

        fun parseACT(cid: Int): ApplicationCryptogramType {
            // The top two bits choose the type. For example, 0b11000000 matches no constant and
            // gives RFU.
            return when (cid and ACT_MASK) {
                ACT_AAC -> ApplicationCryptogramType.AAC
                ACT_TC -> ApplicationCryptogramType.TC
                ACT_ARQC -> ApplicationCryptogramType.ARQC
                else -> ApplicationCryptogramType.RFU
            }
        }

        fun parsePaymentSpecificCryptogram(cid: Int): Int {
            // The masked bits are not shifted down, so 0b00110000 returns 48, not 3.
            return cid and PSC_MASK
        }

        fun parseAdviceRequired(cid: Int): Boolean {
            // Kotlin ranks infix calls above equality, so this reads as (cid and AR_MASK) != 0.
            return cid and AR_MASK != 0
        }

        fun parseReasonCode(cid: Int): ReasonCode {
            // Only values 0 to 3 have names, so 4 to 7 give RFU.
            return when (cid and RC_MASK) {
                RC_NIG -> ReasonCode.NoInfoGiven
                RC_SNA -> ReasonCode.ServiceNotAllowed
                RC_PTLE -> ReasonCode.PinTryLimitExceeded
                RC_IAF -> ReasonCode.IssuerAuthenticationFailed
                else -> ReasonCode.RFU
            }
        }
    }
}
