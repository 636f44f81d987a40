package com.taldanex.reader

import com.s.ac.PaymentScheme
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReaderConfigsTest {

    @Test
    fun lookupsStopAtTheEmptiedStringTable() {
        // The class initialiser copies its string table from an emptied source.
        val error = assertThrows(ExceptionInInitializerError::class.java) { ReaderConfigs.hasCombination(PaymentScheme.VISA) }
        assertTrue(error.cause is ArrayIndexOutOfBoundsException)
    }
}
