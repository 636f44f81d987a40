/*
 * Pairs a TLV tag with an expected length and a mapper between raw hex and a typed value. It
 * either finds and decodes the first matching primitive item in a list, or builds new primitive
 * items.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.fitIn
import io.mpos.shared.tlv.items.TlvConstructedItem
import io.mpos.shared.tlv.items.TlvItem
import io.mpos.shared.tlv.items.TlvPrimitiveItem
import io.mpos.shared.tlv.items.TlvTag

/* ktlint-disable no-multi-spaces */
internal abstract class AbstractTlvReference<V>(override val tag: TlvTag, val mapper: TlvMapper<V>, override val length: TlvDataLength = TlvDataLength.Flexible) : TlvReference {

    /**
     * Returns null if items is null or no item has this tag; any later items with the same tag are
     * ignored.
     */
    override fun firstItemIn(items: Iterable<TlvItem>?) = items?.firstOrNull { it.tag == tag }

    /**
     * Constructed items give null, the same as a missing tag, so callers cannot tell the two
     * apart.
     */
    fun firstRawDataIn(items: Iterable<TlvItem>?) =
            when (val item = firstItemIn(items)) {
                is TlvPrimitiveItem -> item.value
                is TlvConstructedItem -> null
                null -> null
            }

    fun firstValueIn(items: Iterable<TlvItem>?) =
            when (val item = firstItemIn(items)) {
                is TlvPrimitiveItem -> mapper.toValue(item.value)
                is TlvConstructedItem -> null
                null -> null
            }

    /**
     * The raw data is used as given, without fitting it to the length.
     */
    override fun tlv(rawData: HexString) = TlvPrimitiveItem(tag, rawData)

    /**
     * The mapper's output is fitted to the length's range, using the mapper's padding byte.
     */
    fun tlvFromValue(value: V) = TlvPrimitiveItem(tag, mapper.fromValue(value).fitIn(length.range, mapper.padding))

    fun valueFromTlv(tlv: TlvPrimitiveItem) = mapper.toValue(tlv.value)
}
