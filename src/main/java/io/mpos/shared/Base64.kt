/*
 * Encodes and decodes standard Base64 with the '+' and '/' alphabet. Encoding takes 6-bit groups
 * from BitCursor, and decoding packs each group of four characters into 24 bits. Decoding accepts
 * input with or without '=' padding.
 */
package io.mpos.shared

object Base64 {
    private val alphabet = (('A'..'Z') + ('a'..'z') + ('0'..'9') + '+' + '/')
        .toCharArray()
    private val pad = arrayOf("", "=", "==", "===")

    /**
     * '=' maps to zero, so padding adds only zero bits, and the byte count drops those bits.
     */
    private fun decode(c: Char): Int {
        return when (c) {
            in 'A'..'Z' -> c - 'A'
            in 'a'..'z' -> c - 'a' + 26
            in '0'..'9' -> c - '0' + 52
            '+' -> 62
            '/' -> 63
            '=' -> 0
            else -> throw Base64DecodingException("Bad character '$c'")
        }
    }

    fun decode(s: String): ByteArray {
        // Each data character carries 6 bits, and leftover bits are dropped. For example, a group
        // with one '=' has 3 data characters, giving 18 bits, so it yields 2 bytes.
        val byteCount = s.trimEnd('=').length * 6 / 8
        val bytes = ByteArray(byteCount)
        var bytesIndex = 0
        for (sixChars in s.chunked(4)) {
            // Unpadded input is padded to a full group; a lone last character holds no whole byte.
            val s = if (sixChars.length != 4) sixChars + pad[4 - sixChars.length] else sixChars
            // For example, a 5-character input gives 30 bits, or 3 bytes. The first group fills
            // all three, so the second group finds no room and throws here.
            if (bytesIndex == byteCount) throw Base64DecodingException("Incomplete last group '$sixChars'")
            val i = decode(s[0]) shl 18 or
                    (decode(s[1]) shl 12) or
                    (decode(s[2]) shl 6) or
                    decode(s[3])
            bytes[bytesIndex++] = (i shr 16 and 0xff).toByte()
            if (bytesIndex < byteCount) bytes[bytesIndex++] = (i shr 8 and 0xff).toByte()
            if (bytesIndex < byteCount) bytes[bytesIndex++] = (i and 0xff).toByte()
        }
        return bytes
    }

    fun encode(a: ByteArray, padded: Boolean = true): String {
        // This is the padded length. For example, 4 bytes give (4 + 2) / 3 * 4 = 8 characters.
        val charCount = (a.size + 2) / 3 * 4
        val sb = StringBuilder(charCount)
        for (i in BitCursor(a, 6))
            sb.append(alphabet[i])
        // For 4 bytes BitCursor yields 6 characters (32 bits in 6-bit steps), so pad[2] adds "=="
        // to reach 8.
        if (padded) sb.append(pad[charCount - sb.length])
        return sb.toString()
    }
}
