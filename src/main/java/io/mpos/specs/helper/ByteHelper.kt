package io.mpos.specs.helper

/**
 * Conversions between numbers, bytes and hex text.
 */
object ByteHelper {
    /**
     * The big-endian bytes of the number without its leading zero bytes; 0 gives one zero byte.
     */
    @JvmStatic
    fun intToStrippedByteArray(value: Int): ByteArray {
        val bytes = byteArrayOf((value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte())
        // For example, 0x0102 gives 01 02. A negative number keeps all four bytes, because its top
        // byte is nonzero.
        val firstNonZero = bytes.indexOfFirst { it != 0.toByte() }
        return if (firstNonZero < 0) byteArrayOf(0) else bytes.copyOfRange(firstNonZero, bytes.size)
    }

    /**
     * Uppercase hex, two characters per byte, with no separators.
     */
    @JvmStatic
    fun toHexShortString(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }
}
