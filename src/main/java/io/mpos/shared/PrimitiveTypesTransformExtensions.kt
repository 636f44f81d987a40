/*
 * Converts integers to big-endian byte arrays and hex strings, either at minimal length or at a
 * fixed size, and to packed BCD. Fixed-size results take the minimal array from
 * toVariableLengthByteArray and then pad or truncate it with padByteArrayToLength. BCD results
 * split the number into decimal digits and pack two digits into each byte.
 */
package io.mpos.shared

import io.mpos.shared.hexstring.toHexString

/**
 * Keeps only the low eight bits, so b(0x1FF) gives -1.
 */
fun b(theInt: Int) = theInt.toByte()

/**
 * Without a size, only the bytes the value needs are shown, so 255 gives one byte and 256 gives
 * two.
 */
fun Int.toHexString() = this.toVariableLengthByteArray().toHexString()
fun Long.toHexString() = this.toVariableLengthByteArray().toHexString()
fun Int.toHexString(size: Int) = this.toByteArray(size).toHexString()
fun Long.toHexString(size: Int) = this.toByteArray(size).toHexString()
fun Byte.toHexString() = byteArrayOf(this).toHexString()

fun Int.toByteArray(size: Int = 4) = this.toLong().toByteArray(size)

/**
 * Pads on the left with zero bytes, or keeps the low-order bytes: 0x12345 with size 2 gives 23 45.
 */
fun Long.toByteArray(size: Int = 8) = this.toVariableLengthByteArray().padByteArrayToLength(size)

fun Int.toBcdHexString() = this.toLong().toBcdHexString()
fun Long.toBcdHexString() = this.toBcdByteArray().toHexString()

private fun ByteArray.padByteArrayToLength(fixedSize: Int): ByteArray {
    if (this.size > fixedSize) {
        // Truncation drops leading, most significant bytes and keeps the last fixedSize bytes.
        return this.copyOfRange(this.size - fixedSize, this.size)
    } else if (this.size < fixedSize) {
        return emptyByteArray(fixedSize - this.size) + this
    }

    return this
}

private fun emptyByteArray(length: Int) = ByteArray(length) { 0.toByte() }

/**
 * Packs two decimal digits into each byte, high nibble first: 1234 gives 0x12 0x34.
 */
fun Long.toBcdByteArray(): ByteArray {
    var bcdByteArray = MutableList<Byte>(0, { 0.toByte() })
    var digits = this.toListOfDigits()

    // An odd digit count gets a leading zero so the digits pair up: 123 becomes 0,1,2,3 and then
    // 0x01 0x23.
    if (digits.size % 2 != 0) {
        digits = digits.apply {
            add(0, 0)
        }
    }

    for (i in 0 until digits.size step 2) {
        bcdByteArray.add(((digits[i] shl 4) + digits[i+1]).toByte())
    }

    return bcdByteArray.toByteArray()
}

/**
 * Peels off digits with repeated mod 10, least significant first, and reverses them at the end.
 * Zero is handled first because the loop would otherwise add no digit.
 */
private fun Long.toListOfDigits(): MutableList<Int> {
    if (this == 0L) {
        return mutableListOf(0)
    }

    val digits: MutableList<Int> = MutableList<Int>(0, { 0 })
    var remainingNumber = this
    while (remainingNumber > 0) {
        digits.add((remainingNumber % 10).toInt())
        remainingNumber = remainingNumber / 10
    }

    digits.reverse()
    return digits
}

// A negative Int gives its four two's-complement bytes.
fun Int.toVariableLengthByteArray() = (this.toLong() and 0xFFFFFFFFL).toVariableLengthByteArray()

/**
 * Bytes are collected least significant first and reversed at the end, so 0x1234 gives 12 34.
 */
fun Long.toVariableLengthByteArray(): ByteArray {
    var byteArray = ByteArray(0) { 0 }
    var remainingNumber = this

    // do-while makes zero produce one byte, 00, rather than an empty array; a negative number
    // gives all eight two's-complement bytes.
    do {
        byteArray += (remainingNumber and 0xFF).toByte()
        // shr is an arithmetic shift, so a negative value stays negative and ends at -1; only the
        // eight-byte cap in the condition stops the loop.
        remainingNumber = remainingNumber shr 8
    } while (remainingNumber > 0 || (remainingNumber < 0 && byteArray.size < 8))

    return byteArray.reversedArray()
}
