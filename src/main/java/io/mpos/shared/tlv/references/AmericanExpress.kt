/*
 * Holds American Express tag references with fixed lengths, plus helpers that build items from
 * preset hex values.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.hex
import io.mpos.shared.tlv.items.TlvPrimitiveItem
import io.mpos.shared.tlv.items.tag

/* ktlint-disable no-multi-spaces */
internal object AmericanExpress {

    object ContactlessReaderCapabilities : AbstractTlvReference<HexString>(tag("9F6D"), HexStringMapper, TlvDataLength.Fixed(1)) {

        override val shortDescription = "AmericanExpress: Contactless Reader Capabilities"

        /**
         * Builds a tag 9F6D item from a preset value, fitted by tlvFromValue to the one-byte
         * length.
         */
        fun emvAndMagstripeNoCvmRequired() = tlvFromValue(hex("C0"))
    }

    object EnhancedContactlessReaderCapabilities : AbstractTlvReference<HexString>(tag("9F6E"), HexStringMapper, TlvDataLength.Fixed(4)) {

        override val shortDescription = "AmericanExpress: Enhanced Contactless Reader Capabilities"

        /**
         * Both helpers yield four-byte 9F6E items and differ only in their preset value.
         */
        fun offlinePinsAndSignature() = tlvFromValue(hex("D8A00000"))

        fun pinsAndSignature() = tlvFromValue(hex("D8E00000"))
    }
}
