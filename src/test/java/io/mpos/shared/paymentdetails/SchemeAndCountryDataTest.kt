/*
 * Checks the lookups for payment schemes and countries: scheme AIDs, names and BIN ranges, the
 * currency that goes with a country, and how CurrencyWrapper formats amounts for a given locale.
 */
package io.mpos.shared.paymentdetails

import io.mpos.paymentdetails.PaymentDetailsScheme
import io.mpos.shared.transactions.Country
import io.mpos.shared.transactions.CountryWrapper
import io.mpos.shared.transactions.CurrencyFormatSide
import io.mpos.shared.transactions.CurrencyWrapper
import io.mpos.shared.transactions.getFormatInfo
import io.mpos.transactions.Currency
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal
import java.util.Locale

class SchemeAndCountryDataTest {

    @Test
    fun findsSchemeAidsAndNames() {
        // The result is an array, so assertArrayEquals compares it element by element.
        assertArrayEquals(arrayOf("A0000000041010"), PaymentDetailsSchemesContainer.getAidsForScheme(PaymentDetailsScheme.MASTERCARD))
        val visa = PaymentDetailsSchemesContainer(PaymentDetailsScheme.VISA)
        assertEquals("Visa", visa.schemeName)
        // The first BIN range of the scheme starts at 400000.
        assertEquals(400000, visa.binNumberRanges[0][0])
        // Exactly 17 schemes count as valid, so adding or removing one changes this number.
        assertEquals(17, PaymentDetailsSchemesContainer.getAllValidSchemes().size)
    }

    @Test
    fun givesCountryCurrenciesAndTheirFormat() {
        val germany = CountryWrapper(Country.DE)
        assertEquals(Currency.EUR, germany.currency)
        assertEquals("Germany", germany.name)
        // A country number with no match gives Currency.UNKNOWN instead of failing.
        assertEquals(Currency.GBP, CountryWrapper.currencyForCountryIsoNumber(826))
        assertEquals(Currency.UNKNOWN, CountryWrapper.currencyForCountryIsoNumber(999))

        // The German locale groups with a dot, uses a decimal comma and shows two digits, so
        // 1234.5 becomes "1.234,50", with the currency on the right.
        val euro = CurrencyWrapper(Currency.EUR, Locale.GERMANY).getFormatInfo(BigDecimal("1234.5"))
        assertEquals("1.234,50", euro.amount)
        assertEquals(CurrencyFormatSide.RIGHT, euro.currencyFormatSide)
        assertEquals("$1,000.00", CurrencyWrapper(Currency.USD, Locale.US).getFormatInfo(BigDecimal(1000)).toString())
        // JPY shows no minor digits, so 999.5 is rounded to "1,000".
        assertEquals("¥1,000", CurrencyWrapper(Currency.JPY, Locale.US).getFormatInfo(BigDecimal("999.5")).toString())
    }
}
