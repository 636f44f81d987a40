/*
 * Checks conversions between bytes, hex strings and Base64, the rejection of malformed hex and
 * Base64 input, and the hex and byte output for negative numbers, which is in two's complement.
 * Parsed hex is upper case and padded to whole bytes.
 */
package io.mpos.shared.hexstring

import io.mpos.shared.Base64
import io.mpos.shared.Base64DecodingException
import io.mpos.shared.decodeBase64
import io.mpos.shared.encodeBase64
import io.mpos.shared.toByteArray
import io.mpos.shared.toHexString as numberToHexString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HexStringTest {

    @Test
    fun convertsBytesToHexAndBase64AndBack() {
        val bytes = byteArrayOf(0x00, 0x7F, 0x80.toByte(), 0xFF.toByte())
        val hex = bytes.toHexString()
        assertEquals("007F80FF", hex.toString())
        // Parsing tolerates a 0x prefix, spaces and lower case digits.
        assertArrayEquals(bytes, "0x00 7f 80 ff".toHexString()!!.toBytes())
        // Four bytes are one full group of three plus one byte, so the output is 8 characters
        // ending in "==".
        assertEquals("AH+A/w==", bytes.encodeBase64())
        assertArrayEquals(bytes, "AH+A/w==".decodeBase64())
    }

    @Test
    fun rejectsMalformedInput() {
        // An odd digit count or a non-hex character gives null rather than throwing.
        assertNull("ABC".toHexString())
        assertNull("XY".toHexString())
        // stringAdjustedToLength(2) pads on the left with zero bytes: 01 becomes 0001.
        assertEquals(hex("0001"), hex("01").stringAdjustedToLength(2))
        try {
            Base64.decode("QU*D")
            throw AssertionError("decoded a bad character")
        } catch (expected: Base64DecodingException) {
        }
        // A lone last character holds no whole byte.
        try {
            Base64.decode("QUJDR")
            throw AssertionError("decoded a one-character last group")
        } catch (expected: Base64DecodingException) {
        }
    }

    @Test
    fun writesNegativeNumbersInTwosComplement() {
        assertArrayEquals(byteArrayOf(-1, -1, -1, -1), (-1).toByteArray(4))
        // An Int gives 8 digits (−123 is 0xFFFFFF85) and a Long gives 16; 256 is written as
        // "0100", padded to a whole byte.
        assertEquals("FFFFFF85", (-123).numberToHexString().toString())
        assertEquals("FFFFFFFFFFFFFFFE", (-2L).numberToHexString().toString())
        assertEquals("0100", 256.numberToHexString().toString())
    }
}
