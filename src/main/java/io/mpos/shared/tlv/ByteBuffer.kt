package io.mpos.shared.tlv

/**
 * Reads a byte array from the front; every read consumes what it returns.
 */
class ByteBuffer(private val bytes: ByteArray) {

    private var position = 0

    fun isEmpty() = position >= bytes.size

    /**
     * A negative count is rejected, so next(-1) returns null instead of throwing in copyOfRange.
     */
    fun hasMore(count: Int) = count >= 0 && position + count <= bytes.size

    /**
     * Returns null at the end rather than throwing; the position moves only on a successful read.
     */
    fun next(): Byte? = if (isEmpty()) null else bytes[position++]

    fun next(count: Int): ByteArray? {
        // A short buffer leaves the position unchanged, so nothing is consumed.
        if (!hasMore(count)) return null
        return bytes.copyOfRange(position, position + count).also { position += count }
    }

    fun skipHeadZeros() {
        // For example, 00 00 9F leaves the position on 9F; all zeros leave the buffer empty.
        while (!isEmpty() && bytes[position] == 0.toByte()) position++
    }
}
