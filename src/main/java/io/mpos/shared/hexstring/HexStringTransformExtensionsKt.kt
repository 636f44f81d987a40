/*
 * Converts HexString values to byte arrays, numbers and text by going through their bytes.
 */
package io.mpos.shared.hexstring

import java.nio.charset.CharacterCodingException

fun HexString.toBytes(): ByteArray {
    val result = ByteArray(this.length)
    for (i in 0 until this.length) {
        result[i] = this[i]
    }
    return result
}

fun String.toHexString() = HexString.create(this)

fun HexString.toBCDLong(): Long {
    return toBytes().toBCDLong()
}

fun HexString.toInt(): Int {
    return toBytes().toInt()
}

fun HexString.toAsciiString(): String {
    try {
        // Decodes the bytes as UTF-8 and throws on a malformed sequence, which yields the
        // placeholder text instead.
        return toBytes().decodeToString(throwOnInvalidSequence = true)
    } catch (e: CharacterCodingException) {
        return "<failed to format HexString as ASCII>".also {
            this@toAsciiString.toPrettyString()
            e.toString()
        }
    }
}

fun HexString.toBCDInt(): Int {
    return this.toBytes().toBCDInt()
}

fun Iterable<HexString>.toBytes(): ByteArray {
    val result = ByteArray(0)
    // Each step concatenates into a new array; an empty iterable gives an empty array.
    return this.fold(result) { acc: ByteArray, it: HexString ->
        acc + it.toBytes()
    }
}
