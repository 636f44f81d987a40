/*
 * Checks how ApplicationSelector ranks and filters candidate lists of BerTlv entries against an
 * ApplicationConfig, and pins down that sorting lists which hold a TLV fails with
 * UnsupportedEncodingException.
 */
package com.app.emv

import com.app.config.ApplicationConfig
import com.stripe.jvmcore.hardware.emv.ApplicationId
import com.sylatix.terminalsdk.emv.Tag
import com.sylatix.terminalsdk.iso8825.BerTlv
import com.sylatix.terminalsdk.utility.ByteArrayWrapper
import java.io.UnsupportedEncodingException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationSelectorTest {

    /**
     * An ApplicationConfig that accepts only VISA_CREDIT, the config filterMatching is checked
     * against.
     */
    private val visa = object : ApplicationConfig {
        override val applicationIds = listOf(ApplicationId.VISA_CREDIT)
    }

    /**
     * Builds a BerTlv from a one-byte tag and the given bytes as its value; the Tag's other
     * arguments are fixed.
     */
    private fun tlv(tag: Int, vararg value: Int) =
        BerTlv(Tag(byteArrayOf(tag.toByte()), Tag.Format.b, 1, 16, "t"), ByteArrayWrapper(ByteArray(value.size) { value[it].toByte() }))

    @Test
    fun sortsAndMatchesUntilAnEntryNeedsTheHiddenTlvAccessors() {
        // Entries without a priority indicator rank alike (15) and keep their order; without an
        // application id none matches.
        val first = ArrayList<BerTlv>()
        val second = ArrayList<BerTlv>()
        // assertSame shows sortLists returns the very list instances it was given, in their input
        // order.
        val sorted = ApplicationSelector.sortLists(listOf(first, second))
        assertSame(first, sorted[0])
        assertSame(second, sorted[1])
        // Empty entries carry no application id, so filterMatching returns an empty list.
        assertEquals(emptyList<List<BerTlv>>(), ApplicationSelector.filterMatching(listOf(first, second), visa))
        assertEquals(15, ApplicationSelector.extractNibble(null))

        // Reading a TLV's tag goes through accessor names kept in an emptied table.
        val entries = listOf(listOf(tlv(0x87, 2)), listOf(tlv(0x87, 1)))
        assertThrows(UnsupportedEncodingException::class.java) { ApplicationSelector.sortLists(entries) }
    }
}
