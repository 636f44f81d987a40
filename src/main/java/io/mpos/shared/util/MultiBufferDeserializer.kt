/*
 * Jackson deserializer that streams a binary JSON value into a chain of fixed-size byte arrays
 * instead of one growing array. It then wraps them as a MultiBuffer whose size counts only the
 * bytes written. The private stream appends a fresh array only when a byte arrives and the current
 * one is full.
 */
package io.mpos.shared.util

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

import java.io.OutputStream

class MultiBufferDeserializer(
    private val singleBufferSize: Int = DEFAULT_BUFFER_SIZE,
) : JsonDeserializer<MultiBuffer>() {

    override fun deserialize(parser: JsonParser, ctxt: DeserializationContext): MultiBuffer {
        val stream = MultiBufferOutputStream(singleBufferSize)
        parser.readBinaryValue(stream)

        return stream.toMultiBuffer()
    }

    private class MultiBufferOutputStream(
        private val singleBufferSize: Int,
    ) : OutputStream() {
        /**
         * Starting with one empty array means an empty value still yields one array and size 0.
         */
        private val buffers: MutableList<ByteArray> = mutableListOf(ByteArray(singleBufferSize))
        private var currentBufferOffset = 0

        override fun write(b: Int) {
            val currentBuffer = if (currentBufferOffset >= singleBufferSize) {
                currentBufferOffset = 0
                ByteArray(singleBufferSize).also { buffers.add(it) }
            } else buffers.last()

            currentBuffer[currentBufferOffset] = b.toByte()
            currentBufferOffset++
        }

        /**
         * For example, with array size 32768, two arrays and an offset of 100 give size 32868.
         */
        fun toMultiBuffer() = MultiBuffer(buffers, (buffers.size - 1) * singleBufferSize + currentBufferOffset)
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 32768
    }
}
