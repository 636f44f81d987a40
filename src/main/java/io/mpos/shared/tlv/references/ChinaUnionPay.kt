/*
 * Declares the China UnionPay reference for tag 9F66, a four-byte raw hex value, the same tag and
 * length as the Visa and Discover entries.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.tlv.items.tag

/* ktlint-disable no-multi-spaces */
internal object ChinaUnionPay {

    object TerminalTransactionQualifiers : AbstractTlvReference<HexString>(tag("9F66"), HexStringMapper, TlvDataLength.Fixed(4)) {

        override val shortDescription = "ChinaUnionPay: Terminal Transaction Qualifiers"
    }
}
