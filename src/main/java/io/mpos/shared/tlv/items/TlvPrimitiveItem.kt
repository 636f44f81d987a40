/*
 * Leaf TLV item that pairs a tag with its raw hex value. Equality and hash both use only the tag
 * and value, so equal items hash alike and constructed items can match them in their child
 * comparison.
 */
package io.mpos.shared.tlv.items

import io.mpos.shared.hexstring.HexString

data class TlvPrimitiveItem(override val tag: TlvTag, val value: HexString = HexString.empty) :
    TlvItem(tag) {

    constructor(tagString: HexString, value: HexString) : this(TlvTag(tagString), value)

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else when (other) {
            is TlvPrimitiveItem -> tag == other.tag && value == other.value
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String = "TLVItem(tag=$tag value=$value)"
}
