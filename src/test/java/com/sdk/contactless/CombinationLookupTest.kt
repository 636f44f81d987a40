package com.sdk.contactless

import com.stripe.proto.model.config.ContactlessCombination
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CombinationLookupTest {

    @Test
    fun lookupsStopAtTheCombinationsHiddenFields() {
        // The combination message declares none of the fields the lookup reads by their hidden names.
        val combination = ContactlessCombination()
        assertThrows(NoSuchFieldException::class.java) { CombinationLookup.extract(combination, "VISA", byteArrayOf(1)) }
        assertThrows(NoSuchFieldException::class.java) { CombinationLookup.resolve(combination, "VISA", "none") }
    }
}
