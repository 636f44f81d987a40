package com.gardatia.transaction

import com.neovisionaries.i18n.CurrencyCode
import com.stripe.jvmcore.currency.Amount
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmvTransactionTest {

    @Test
    fun constructionStopsAtTheHiddenClassOfItsTextProvider() {
        // The country code's text provider is a class named in a hidden table, looked up when the
        // transaction is made, so no transaction exists to give its amount or country code.
        assertThrows(UnsupportedOperationException::class.java) { EmvTransaction(Amount(1250, CurrencyCode.EUR), "DE") }
    }
}
