/*
 * Checks the mappers that turn SDK values into the reader controller's types. CurrencyCodeMapper
 * is invoked directly with a numeric currency code and returns the characters the reader shows.
 * The three enum mappers go through convert and return null for the UNKNOWN member of each enum
 * instead of a controller value.
 */
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController.CurrencyCharacter
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.sdk.AmountInputType
import com.stripe.bbpos.sdk.EncryptionMethod
import com.stripe.bbpos.sdk.OtherAmountOption
import com.stripe.core.bbpos.mappers.AmountInputTypeMapper
import com.stripe.core.bbpos.mappers.CurrencyCodeMapper
import com.stripe.core.bbpos.mappers.EncryptionMethodMapper
import com.stripe.core.bbpos.mappers.OtherAmountOptionMapper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CurrencyCodeMapperTest {

    @Test
    fun mapsNumericCurrencyCodesToReaderCharacters() {
        // 978 maps to one euro character, so a single symbol stands for the whole code.
        assertArrayEquals(arrayOf(CurrencyCharacter.EURO), CurrencyCodeMapper(978))
        // 36 gives two characters in order: the letter A first, then the dollar sign.
        assertArrayEquals(arrayOf(CurrencyCharacter.A, CurrencyCharacter.DOLLAR), CurrencyCodeMapper(36))
        // Currencies without a symbol are spelled out; unknown codes show a space.
        assertArrayEquals(arrayOf(CurrencyCharacter.C, CurrencyCharacter.H, CurrencyCharacter.F), CurrencyCodeMapper(756))
        assertArrayEquals(arrayOf(CurrencyCharacter.SPACE), CurrencyCodeMapper(1))
    }

    @Test
    fun mapsReaderSdkOptionsToDeviceControllerOptionsAndUnknownToNull() {
        // Each pair checks that one known member maps to the controller member of the same name,
        // then that the UNKNOWN member yields null.
        assertEquals(BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE, AmountInputTypeMapper.convert(AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE))
        assertNull(AmountInputTypeMapper.convert(AmountInputType.AMOUNT_INPUT_TYPE_UNKNOWN))
        assertEquals(BBDeviceController.EncryptionMethod.MAC_ANSI_X9_19, EncryptionMethodMapper.convert(EncryptionMethod.MAC_ANSI_X9_19))
        assertNull(EncryptionMethodMapper.convert(EncryptionMethod.ENCRYPTION_METHOD_UNKNOWN))
        assertEquals(BBDeviceController.OtherAmountOption.PERCENTAGE, OtherAmountOptionMapper.convert(OtherAmountOption.PERCENTAGE))
        assertNull(OtherAmountOptionMapper.convert(OtherAmountOption.OTHER_AMOUNT_OPTION_UNKNOWN))
    }
}
