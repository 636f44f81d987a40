/*
 * TLV item whose value is a list of child items. Equality needs equal tags and the same children
 * in any order, with duplicates counted through contentEquals. The hash is built so that it agrees
 * with that equality.
 */
package io.mpos.shared.tlv.items

import io.mpos.shared.hexstring.HexString

data class TlvConstructedItem(override val tag: TlvTag, val subitems: List<TlvItem> = emptyList()) :
    TlvItem(tag) {

    constructor(tagString: HexString, subitems: List<TlvItem>) : this(TlvTag(tagString), subitems)

    override fun equals(other: Any?): Boolean {
        // Identity short-circuits before the element-by-element comparison of the children.
        return if (this === other) true else when (other) {
            is TlvConstructedItem -> tag == other.tag && subitems.contentEquals(other.subitems)
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        // Sums the children's hashes, so reordered children, which are equal, hash alike.
        result = 31 * result + subitems.sumOf { it.hashCode() }
        return result
    }

    override fun toString(): String = "TLVItem(tag=$tag subitems=$subitems)"
}
