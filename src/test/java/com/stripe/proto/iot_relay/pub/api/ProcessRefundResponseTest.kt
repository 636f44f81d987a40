/*
 * Round-trips ProcessRefundResponse through its protobuf ADAPTER. It checks the exact wire bytes,
 * equality after decoding, and that unknown fields survive a newBuilder copy.
 */
package com.stripe.proto.iot_relay.pub.api

import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Test

class ProcessRefundResponseTest {

    @Test
    fun encodesAndDecodesThroughItsAdapter() {
        // The reader response carries field 2 = 150 (10 96 01), kept as its unknown fields.
        val readerResponse = ReaderResponse("109601".decodeHex())
        val response = ProcessRefundResponse.Builder().reader_response(readerResponse).build()
        val bytes = ProcessRefundResponse.ADAPTER.encodeByteString(response)
        // The outer 0a is field 1 as a length-delimited entry and 03 is its length; the three
        // reader-response bytes follow unchanged.
        assertEquals("0a03109601".decodeHex(), bytes)
        assertEquals(response, ProcessRefundResponse.ADAPTER.decode(bytes))

        // A field it does not know (3 = 1) survives a decode and re-encode.
        val withUnknown = "0a031096011801".decodeHex()
        val decoded = ProcessRefundResponse.ADAPTER.decode(withUnknown)
        assertEquals(readerResponse, decoded.reader_response)
        assertEquals(withUnknown, ProcessRefundResponse.ADAPTER.encodeByteString(decoded.newBuilder().build()))
        // A message with no field set prints as its name with empty braces.
        assertEquals("ProcessRefundResponse{}", ProcessRefundResponse().toString())
    }
}
