/*
 * Reads a byte array as a series of fixed-width, big-endian bit groups and returns each group as
 * an Int. A group that spans two bytes joins bits from both. Bits missing past the end of the
 * array are filled with zeros on the right.
 */
package io.mpos.shared

import kotlin.math.sign

class BitCursor(private val data: ByteArray, private val bits: Int): Iterator<Int> {
    private var bitPosition: Int = 0
    private val mask = (1 shl bits) - 1

    private fun shift(value: Int, n: Int) = when (n.sign) {
        -1 -> value shl -n
        0 -> value
        1 -> value shr n
        else -> Int.MIN_VALUE
    }

    override fun hasNext(): Boolean {
        return bitPosition < data.size * 8
    }

    override fun next(): Int {
        var i = 0

        // Right-shift for value fetched from current byte; may be negative
        val r1 = (bitPosition + 8) / 8 * 8 - (bits + bitPosition)
        // For example, with bits = 6 and bitPosition = 6, r1 = 8 - 12 = -4. The current byte is
        // shifted left by 4, and its lower 2 bits end up at the top of the group.
        val v1 = shift(data[bitPosition / 8].toInt() and 0xff, r1)

        // Left-shift for adjust value fetched from following byte
        val v2 = if (r1 < 0) {
            i = bitPosition / 8 + 1
            if (i < data.size) {
                // Continuing the example, r2 = 4, so the next byte is shifted right by 4 and fills
                // the low 4 bits.
                val r2 = r1 + 8
                shift(data[i].toInt() and 0xff, r2)
            } else 0
        } else 0

        bitPosition += bits
        return (v1 or v2) and mask
    }
}
