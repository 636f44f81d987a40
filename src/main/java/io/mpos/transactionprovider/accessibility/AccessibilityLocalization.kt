/*
 * Supplies spoken text: fixed phrases looked up by key, and an intro built from amount and
 * currency.
 */
package io.mpos.transactionprovider.accessibility

import io.mpos.core.common.obfuscated.RnibTextKey
import io.mpos.transactions.Currency
import java.math.BigDecimal

interface AccessibilityLocalization {
    fun rnibText(key: RnibTextKey) : String
    fun rnibIntro(
        transactionAmount: BigDecimal,
        transactionCurrency: Currency): String
}
