/*
 * Holds Visa tag references, all mapping raw hex, with fixed, ranged and flexible lengths; several
 * tags are shared with other schemes.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.tlv.items.tag

/* ktlint-disable no-multi-spaces */
internal object Visa {

    /**
     * Accepts 1 to 32 bytes.
     */
    object CustomerExclusiveData : AbstractTlvReference<HexString>(tag("9F7C"), HexStringMapper, TlvDataLength.Ranged(1..32)) {

        override val shortDescription = "Visa: Customer Exclusive Data"
    }

    /**
     * Uses the same tag and length as the Discover and China UnionPay entries.
     */
    object TerminalTransactionQualifiers : AbstractTlvReference<HexString>(tag("9F66"), HexStringMapper, TlvDataLength.Fixed(4)) {

        override val shortDescription = "Visa: Terminal Transaction Qualifiers (TTQ)"
    }

    object ReaderRiskParameterRecord : AbstractTlvReference<HexString>(tag("DF6B"), HexStringMapper, TlvDataLength.Fixed(4)) {

        override val shortDescription = "Visa: Reader Risk Parameter Record "
    }

    /**
     * Expects four bytes, while the generic 9F6E reference expects 32 and Mastercard's is
     * flexible.
     */
    object FormFactorIndicator : AbstractTlvReference<HexString>(tag("9F6E"), HexStringMapper, TlvDataLength.Fixed(4)) {

        override val shortDescription = "Visa: Form Factor Indicator"
    }

    object CardTransactionQualifier : AbstractTlvReference<HexString>(tag("9F6C"), HexStringMapper, TlvDataLength.Fixed(2)) {

        override val shortDescription = "Visa: Card Transaction Qualifiers (CTQ)"
    }

    /**
     * Accepts 7 to 16 bytes, while the generic and Mastercard references to 9F69 are fixed at 16.
     */
    object CardAuthenticationRelatedData : AbstractTlvReference<HexString>(tag("9F69"), HexStringMapper, TlvDataLength.Ranged(7..16)) {

        override val shortDescription = "Visa: Card Authentication Related Data"
    }

    /**
     * The length is flexible, while Mastercard uses tag 9F6B for track 2 data of 0 to 19 bytes.
     */
    object CardCvmLimit : AbstractTlvReference<HexString>(tag("9F6B"), HexStringMapper, TlvDataLength.Flexible) {

        override val shortDescription = "Visa: Card CVM Limit"
    }
}
