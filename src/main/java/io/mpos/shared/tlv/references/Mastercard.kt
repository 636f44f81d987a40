/*
 * Holds Mastercard tag references, all of which map raw hex through HexStringMapper; several share
 * their tags with other schemes' references.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.hex
import io.mpos.shared.tlv.items.tag

/* ktlint-disable no-multi-spaces */
internal object Mastercard {

    /**
     * The length is flexible here, whereas Visa and American Express give tag 9F6E a four-byte
     * length.
     */
    object ThirdPartyData : AbstractTlvReference<HexString>(tag("9F6E"), HexStringMapper, TlvDataLength.Flexible) {

        override val shortDescription = "Mastercard: Third Party Data"
    }

    object MagstripeApplicationVersionNumberIcc : AbstractTlvReference<HexString>(tag("9F6C"), HexStringMapper, TlvDataLength.Fixed(2)) {

        override val shortDescription = "Mastercard: M/Stripe Application version Number"
    }

    object Udol : AbstractTlvReference<HexString>(tag("9F69"), HexStringMapper, TlvDataLength.Fixed(16)) {

        override val shortDescription = "Mastercard: UDOL"
    }

    /**
     * Allows 0 to 19 bytes, while Visa reads the same tag 9F6B with a flexible length.
     */
    object MagstripeTrack2Data : AbstractTlvReference<HexString>(tag("9F6B"), HexStringMapper, TlvDataLength.Ranged(0..19)) {

        override val shortDescription = "Mastercard: Track 2 Data"
    }

    /**
     * Expects two bytes, while the American Express reference to tag 9F6D expects one.
     */
    object MagstripeApplicationVersionNumberTerminal : AbstractTlvReference<HexString>(tag("9F6D"), HexStringMapper, TlvDataLength.Fixed(2)) {

        override val shortDescription = "Mastercard: Magstripe Application Version Number"

        /**
         * Builds the item from a preset two-byte value.
         */
        fun unused() = tlvFromValue(hex("0000"))
    }

    /**
     * Allows 1 to 8 bytes of raw hex.
     */
    object TerminalRiskManagementData : AbstractTlvReference<HexString>(tag("9F1D"), HexStringMapper, TlvDataLength.Ranged(1..8)) {

        override val shortDescription = "Mastercard: Terminal Risk Management Data"
    }
}
