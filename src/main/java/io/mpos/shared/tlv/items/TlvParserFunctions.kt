/*
 * Bit masks for the tag and length encodings that TlvParser reads, plus shortcuts that build items
 * from hex, either by parsing them or by wrapping a tag and value directly as a primitive item.
 */
@file:JvmName("TlvParserKt")

package io.mpos.shared.tlv.items

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.hex
import io.mpos.shared.hexstring.toBytes

const val LENGTH_CONSTRUCTED_FLAG_MASK = 0b10000000
const val LENGTH_BYTES_MASK = 0b01111111
const val TAG_SIZE_PRIMARY_MASK_ADD_SUBSEQUENT = 0b00011111
const val TAG_SIZE_CONSECUTIVE_MASK_ADD_SUBSEQUENT = 0b10000000
const val LENGTH_MAX_INTEGER_BYTES = 4

fun tlvItem(tlvString: String): TlvItem {
    val hex = hex(tlvString)
    return tlvItem(hex)
}

fun tlvItem(tlvString: HexString): TlvItem {
    // Throws when parsing yields no items, because first() needs at least one.
    return tlvItems(tlvString).first()
}

fun tlvItem(tag: String, value: HexString): TlvItem {
    return tlvItem(hex(tag), value)
}

fun tlvItem(tag: String, value: String): TlvItem {
    return tlvItem(hex(tag), hex(value))
}

fun tlvItem(tag: HexString, value: HexString): TlvItem {
    return TlvPrimitiveItem(TlvTag(tag), value)
}

fun tlvItems(tlvString: HexString): List<TlvItem> {
    val parser = TlvParser()
    val bytes = tlvString.toBytes()
    // A parse error leaves the list null, so this assertion throws.
    return parser.parse(bytes).first!!
}
