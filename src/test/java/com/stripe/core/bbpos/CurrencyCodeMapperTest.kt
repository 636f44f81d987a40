package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController.CurrencyCharacter
import com.stripe.core.bbpos.mappers.CurrencyCodeMapper
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class CurrencyCodeMapperTest {

    @Test
    fun mapsNumericCurrencyCodesToReaderCharacters() {
        assertArrayEquals(arrayOf(CurrencyCharacter.EURO), CurrencyCodeMapper(978))
        assertArrayEquals(arrayOf(CurrencyCharacter.A, CurrencyCharacter.DOLLAR), CurrencyCodeMapper(36))
        // Currencies without a symbol are spelled out; unknown codes show a space.
        assertArrayEquals(arrayOf(CurrencyCharacter.C, CurrencyCharacter.H, CurrencyCharacter.F), CurrencyCodeMapper(756))
        assertArrayEquals(arrayOf(CurrencyCharacter.SPACE), CurrencyCodeMapper(1))
    }
}
