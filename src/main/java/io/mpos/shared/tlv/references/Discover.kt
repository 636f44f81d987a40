/*
 * Declares the Discover reference for tag 9F66, a four-byte raw hex value that matches the Visa
 * and China UnionPay entries.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.tlv.items.tag

/* ktlint-disable no-multi-spaces */
internal object Discover {

    object TerminalTransactionQualifiers : AbstractTlvReference<HexString>(tag("9F66"), HexStringMapper, TlvDataLength.Fixed(4)) {

        override val shortDescription = "Discover: Terminal Transaction Qualifiers"
    }
}
