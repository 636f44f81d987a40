/*
 * Presents a list of equal-sized byte arrays as one byte sequence of the given size, where only
 * the last array may be partly used. The init block checks that shape, copyOfRange maps logical
 * offsets to an array index and position, and digest hashes only the used bytes. Jackson builds
 * instances through MultiBufferDeserializer.
 */
package io.mpos.shared.util

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import java.security.MessageDigest

@JsonDeserialize(using = MultiBufferDeserializer::class)
class MultiBuffer(
    private val buffers: List<ByteArray>,
    val size: Int,
) {
    /**
     * Length shared by every array, or 0 when there are none.
     */
    private val bufferSize: Int

    init {
        if (buffers.isEmpty()) {
            require(size == 0) { "buffers are empty, the size must be zero" }
            bufferSize = 0
        } else {
            bufferSize = buffers.first().size
            require(buffers.all { it.size == bufferSize }) { "All of the buffers should have the same size" }
        }
    }

    fun copyOfRange(offset: Int = 0, to: Int = size): ByteArray {
        require(to <= size)
        if (size == 0) {
            return ByteArray(0)
        }

        val length = to - offset
        val result = ByteArray(length)
        var pos = 0
        // For example, with bufferSize 4, offset 9 starts in array 2 at position 1.
        var bufferIndex = offset / bufferSize
        var startInBuffer = offset % bufferSize
        while (pos < length) {
            val buffer = buffers[bufferIndex]
            // Takes the smaller of what is left in this array and what is left of the request;
            // every later array is read from index 0.
            val copyLength = (length - pos).coerceAtMost(bufferSize - startInBuffer)
            buffer.copyInto(result, destinationOffset = pos, startIndex = startInBuffer, endIndex = startInBuffer + copyLength)
            pos += copyLength
            startInBuffer = 0
            bufferIndex += 1
        }

        return result
    }

    infix fun digest(digest: MessageDigest): ByteArray {
        buffers.forEachIndexed { index, buffer ->
            // Only the last buffer may be partially filled
            digest.update(
                buffer, 0,
                if (index < buffers.size - 1) {
                    buffer.size
                } else {
                    // For example, three arrays of 4 with size 9 hash just 1 byte of the last
                    // array.
                    size - ((buffers.size - 1) * bufferSize)
                }
            )
        }
        return digest.digest()
    }

    fun toByteArray(): ByteArray = copyOfRange(0, size)

    companion object {
        @JvmStatic
        fun wrap(bytes: ByteArray) = MultiBuffer(listOf(bytes), bytes.size)
    }
}
