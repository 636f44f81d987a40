/*
 * Checks BER-TLV handling: parsing constructed items, reading values back through scheme tag
 * references, reporting truncated input, reading buffers that start with a length byte, the date
 * and time mappers, and order-insensitive equality of constructed items. TlvParser.parse returns a
 * pair of the item list and an error.
 */
package io.mpos.shared.tlv

import io.mpos.shared.hexstring.hex
import io.mpos.shared.tlv.items.TlvConstructedItem
import io.mpos.shared.tlv.items.TlvParser
import io.mpos.shared.tlv.items.TlvPrimitiveItem
import io.mpos.shared.tlv.items.tlvItem
import io.mpos.shared.tlv.references.Conflicting9F69
import io.mpos.shared.tlv.references.DateMapper
import io.mpos.shared.tlv.references.TimeMapper
import io.mpos.shared.tlv.references.Visa
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TlvTest {

    @Test
    fun parsesConstructedItemsAndReadsThemBackThroughReferences() {
        // Trace: 6F declares 0x11 = 17 bytes, made of 84 03 + 3 bytes (5), A5 03 + 50 01 41 (5)
        // and 9F66 04 + 4 bytes (7): 5 + 5 + 7 = 17.
        val (items, error) = TlvParser().parse(hex("6F118403A00000A5035001419F660436000000"))
        assertNull(error)
        val fci = items!!.single() as TlvConstructedItem
        assertEquals(
            listOf(
                TlvPrimitiveItem(hex("84"), hex("A00000")),
                TlvConstructedItem(hex("A5"), listOf(TlvPrimitiveItem(hex("50"), hex("41")))),
                TlvPrimitiveItem(hex("9F66"), hex("36000000")),
            ),
            fci.subitems
        )
        // The reference looks for its tag among the subitems and returns the raw value of the
        // first match.
        assertEquals(hex("36000000"), Visa.TerminalTransactionQualifiers.firstRawDataIn(fci.subitems))
        // A value is fitted to the reference's fixed length when an item is built from it.
        assertEquals(tlvItem("9F66", "00000036"), Visa.TerminalTransactionQualifiers.tlvFromValue(hex("36")))
    }

    @Test
    fun reportsBrokenInputAndReadsLengthPrefixedBuffers() {
        val parser = TlvParser()
        // 5A declares 5 value bytes, but only one follows, so the parse returns this error
        // message.
        assertEquals("There are not enough bytes in buffer", parser.parse(hex("5A0512")).second!!.message)
        // Two zero bytes yield an empty item list.
        assertEquals(0, parser.parse(hex("0000")).first!!.size)
        // The leading 05 matches the 5 bytes after it (5A 03 12 34 56), so the buffer holds one
        // item.
        assertEquals(listOf(tlvItem("5A", "123456")), parser.parseAsTlvHexBuffer(hex("055A03123456")).first)
        // A prefix of 06 claims one byte more than is there, so no item list comes back.
        assertNull(parser.parseAsTlvHexBuffer(hex("065A03123456")).first)
    }

    @Test
    fun mapsDatesAndTimesAndReadsSharedTagsPerScheme() {
        // Each mapper returns a three-byte value unchanged after a round trip through toValue and
        // fromValue.
        assertEquals(hex("240131"), DateMapper.fromValue(DateMapper.toValue(hex("240131"))))
        assertEquals(hex("134509"), TimeMapper.fromValue(TimeMapper.toValue(hex("134509"))))
        // A null value maps to three zero bytes, and an empty input maps to null.
        assertEquals(hex("000000"), DateMapper.fromValue(null))
        assertNull(DateMapper.toValue(hex("")))
        // 9F69 is 7 to 16 bytes for Visa but exactly 16 for Mastercard.
        assertEquals(7, Conflicting9F69.visa.tlvFromValue(hex("01")).value.length)
        assertEquals(16, Conflicting9F69.mastercard.tlvFromValue(hex("01")).value.length)
        // Constructed items with reordered children are equal and hash alike.
        val one = TlvConstructedItem(hex("A5"), listOf(tlvItem("50", "41"), tlvItem("84", "A0")))
        val other = TlvConstructedItem(hex("A5"), listOf(tlvItem("84", "A0"), tlvItem("50", "41")))
        assertEquals(one, other)
        assertEquals(one.hashCode(), other.hashCode())
    }
}
