/*
 * Converts byte arrays into numbers and HexString values. BCD decoding reads every byte as two
 * digits, high nibble first, while toLong and toInt read the bytes as one big-endian unsigned
 * value. toHexString emits two characters per byte through HEX_CHARS.
 */
package io.mpos.shared.hexstring

fun ByteArray.toBCDInt(): Int {
    return this.toBCDLong().toInt()
}

private fun ByteArray.toBCDListOfDigits(): List<Int> {
    val digits = mutableListOf<Int>()
    this.forEach { byte ->
        digits.add((byte.toInt() shr 4) and 15)
        digits.add(byte.toInt() and 15)
    }

    return digits
}

fun ByteArray.toBCDLong(): Long {
    var current = 0L
    // Each nibble shifts the total one decimal place, so bytes 0x12 0x34 give 1234; nibbles above
    // 9 still add their values 10 to 15.
    this.toBCDListOfDigits().forEach {
        current *= 10
        current += it
    }

    return current
}

fun ByteArray.toBigEndian(): ByteArray {
    val result = copyOf()
    result.reverse()

    return result
}

fun ByteArray.toHexString(): HexString {
    val sb = StringBuilder()
    this.forEach {
        sb.append(HEX_CHARS[(it.toInt() and 0xF0).ushr(4)])
        sb.append(HEX_CHARS[it.toInt() and 0x0F])
    }

    return sb.toString().toHexString()!!
}

fun ByteArray.toInt(): Int {
    return this.toLong().toInt()
}

fun ByteArray.toLong(): Long {
    var value = 0L
    for (element in this) {
        value = value shl 8
        // Masking with 0xFF stops negative bytes from sign-extending; beyond eight bytes the
        // earliest bytes are shifted out.
        value = value or (element.toLong() and 0xFF)
    }
    return value
}
