/*
 * Checks MultiBuffer, which keeps bytes in several chunks plus a logical length: reading a Base64
 * JSON string into it through Jackson, and copying ranges that cross chunk boundaries or sit at
 * the very end.
 */
package io.mpos.shared.util

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class MultiBufferTest {

    @Test
    fun readsBase64JsonIntoChunksAndCopiesAcrossThem() {
        val buffer = ObjectMapper().readValue("\"QUJDREVGRw==\"", MultiBuffer::class.java)
        assertArrayEquals("ABCDEFG".toByteArray(), buffer.toByteArray())
        val chunked = MultiBuffer(listOf("ABCD".toByteArray(), "EFG\u0000".toByteArray()), 7)
        assertArrayEquals("CDEF".toByteArray(), chunked.copyOfRange(2, 6))
    }

    @Test
    fun copiesAnEmptyRangeAtTheEndOfFullChunks() {
        val full = MultiBuffer(listOf("ABCD".toByteArray(), "EFGH".toByteArray()), 8)
        // A range starting at the end gives an empty array rather than an index error, and
        // copyOfRange(4) runs to the end, which is exactly the second chunk.
        assertArrayEquals(ByteArray(0), full.copyOfRange(8, 8))
        assertArrayEquals("EFGH".toByteArray(), full.copyOfRange(4))
    }
}
