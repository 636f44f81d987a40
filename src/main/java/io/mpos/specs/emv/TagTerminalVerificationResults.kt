package io.mpos.specs.emv

import io.mpos.specs.bertlv.PrimitiveTlv

/**
 * The Terminal Verification Results (tag 95): five bytes of flags.
 */
class TagTerminalVerificationResults private constructor(private val tlv: PrimitiveTlv) {

    /**
     * The bytes as one big-endian number, the first byte highest.
     */
    fun getValue(): Long = tlv.value.fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xFF) }

    companion object {
        /**
         * Keeps the TLV as given; neither the tag nor the five-byte length is checked.
         */
        @JvmStatic
        fun wrap(tlv: PrimitiveTlv): TagTerminalVerificationResults = TagTerminalVerificationResults(tlv)
    }
}
