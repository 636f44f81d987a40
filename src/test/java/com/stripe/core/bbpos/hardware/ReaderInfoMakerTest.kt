/*
 * Checks that ReaderInfoMaker turns a map of string values from the reader into typed fields, and
 * that it keeps the map itself as data.
 */
package com.stripe.core.bbpos.hardware

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReaderInfoMakerTest {

    @Test
    fun readsTheReadersValues() {
        val data = mapOf<String?, String?>(
            "batteryPercentage" to "85", "firmwareVersion" to "1.00.03.34", "pinKsn" to "FFFF9876543210E00001",
            "serialNumber" to "CHB204909005417", "isCharging" to "true"
        )
        val info = ReaderInfoMaker.fromBbposReader(data)
        assertEquals(85, info.batteryPercentage)
        // batteryLevel is the percentage as a fraction: 85 becomes 0.85, compared with zero
        // tolerance.
        assertEquals(0.85f, info.batteryLevel!!, 0f)
        assertEquals("1.00.03.34", info.firmwareVersion)
        // Only the first six of the twenty pinKsn characters are kept, which gives FFFF98.
        assertEquals("FFFF98", info.pinKsn)
        assertEquals("CHB204909005417", info.serialNumber)
        assertTrue(info.isCharging)
        // The map has no hardware version key, so that field stays null.
        assertNull(info.hardwareVersion)
        assertEquals(data, info.data)

        // A serial given by the caller wins; anything but "true" is not charging.
        val other = ReaderInfoMaker.fromBbposReader(mapOf("isCharging" to "TRUE", "serialNumber" to "A"), "B")
        assertEquals("B", other.serialNumber)
        assertFalse(other.isCharging)
        // Without a batteryPercentage entry, batteryLevel is null rather than zero.
        assertNull(other.batteryLevel)
    }
}
