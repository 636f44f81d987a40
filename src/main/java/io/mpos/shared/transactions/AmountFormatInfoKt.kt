/*
 * Builds an AmountFormatInfo for a CurrencyWrapper: the amount text comes from formatAmount, the
 * symbol from the currency in the wrapper's locale, and the side from how that locale's currency
 * formatter prints zero.
 */
@file:JvmName("AmountFormatInfoKt")

package io.mpos.shared.transactions

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

fun CurrencyWrapper.getFormatInfo(amount: BigDecimal): AmountFormatInfo {
    // Currency.getInstance throws IllegalArgumentException for a code it does not know, so this
    // fails before any formatting.
    val currency = Currency.getInstance(isoCode)
    val currencyInstance = NumberFormat.getCurrencyInstance(locale)
    // Without this the formatter would render the locale's default currency, so the zero probe
    // could reflect a different symbol.
    currencyInstance.setCurrency(currency)
    val zeroAmount = currencyInstance.format(0.00)
    val currencySymbol = currency.getSymbol(locale)
    val formattedAmount = formatAmount(amount)
    // A locale that prints the zero amount digit-first places the symbol after the amount
    return if (zeroAmount.startsWith('0')) {
        AmountFormatInfo(formattedAmount, currencySymbol, CurrencyFormatSide.RIGHT)
    } else {
        AmountFormatInfo(formattedAmount, currencySymbol, CurrencyFormatSide.LEFT)
    }
}
