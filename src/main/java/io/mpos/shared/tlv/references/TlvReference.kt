/*
 * Describes a TLV tag with its expected length and descriptions, finds the first matching item in
 * a list, and builds items from raw data.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.tlv.items.TlvItem
import io.mpos.shared.tlv.items.TlvTag

internal interface TlvReference {
    val tag: TlvTag
    val length: TlvDataLength
    val shortDescription: String
    val longDescription get() = shortDescription

    fun firstItemIn(items: Iterable<TlvItem>?): TlvItem?

    fun tlv(rawData: HexString): TlvItem
}
