package io.mpos.core.common.obfuscated

import io.mpos.transactions.Currency
import java.math.BigDecimal
import java.util.Locale
import io.mpos.transactionprovider.accessibility.AccessibilityLocalization as AccessibilityTexts

/**
 * Spoken texts in the provider's language; the texts are read on first use after each locale change.
 */
class AccessibilityLocalization(private var locale: Locale, private val source: AssetsTextSource) : AccessibilityTexts {

    private var texts: Map<String, String>? = null

    @Synchronized
    fun setLocale(locale: Locale) {
        this.locale = locale
        // Dropping the texts makes the next rnibText call load them for the new locale.
        texts = null
    }

    @Synchronized
    override fun rnibText(key: RnibTextKey): String {
        val loaded = texts ?: source.rnibTexts(locale).also { texts = it }
        // A key absent from the texts gives an empty string, not an error.
        return loaded[key.name] ?: ""
    }

    /**
     * The intro text is a format with one placeholder for the amount and its currency code.
     */
    override fun rnibIntro(transactionAmount: BigDecimal, transactionCurrency: Currency): String =
        String.format(locale, rnibText(RnibTextKey.INTRO), transactionAmount.toPlainString() + " " + transactionCurrency.name)
}
