package io.mpos.shared.tlv.items

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.hex

enum class TagType {
    UNKNOWN, PRIMITIVE, CONSTRUCTED
}

/**
 * A BER-TLV tag; bit 6 of its first byte tells a constructed item from a primitive one.
 */
data class TlvTag(val hexString: HexString) {

    val type: TagType
        get() = when {
            // An empty tag has no first byte, so it is neither primitive nor constructed.
            hexString.isEmpty() -> TagType.UNKNOWN
            // For example, 6F has bit 0x20 set (constructed) and 5A does not (primitive). The mask
            // drops the sign bits that toInt() adds.
            hexString[0].toInt() and 0x20 != 0 -> TagType.CONSTRUCTED
            else -> TagType.PRIMITIVE
        }

    /**
     * The class is the top two bits. DF01 gives 0xC0 (private); 9F02 gives 0x80 (not private).
     */
    fun isPrivateClass() = !hexString.isEmpty() && hexString[0].toInt() and 0xC0 == 0xC0

    override fun toString() = hexString.toString()
}

fun tag(string: String) = TlvTag(hex(string))
