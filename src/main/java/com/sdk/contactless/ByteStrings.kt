package com.sdk.contactless

/**
 * Odd-length input ignores the last digit, and a pair that is not hex throws
 * NumberFormatException. For example, "0aff" gives [10, -1], because 0xff becomes -1 as a byte.
 */
object ByteStrings {
    // The bytes a hexadecimal string spells, two digits each.
    fun toBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
