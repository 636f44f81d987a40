package io.mpos.shared.transactions

import io.mpos.transactions.Currency
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * A currency with the locale its amounts are written in.
 */
class CurrencyWrapper @JvmOverloads constructor(
    val currency: Currency,
    val locale: Locale = Locale.getDefault()
) {
    /**
     * The enum constant's name is used as the ISO 4217 code passed to java.util.Currency.
     */
    val isoCode: String
        get() = currency.name

    /**
     * The number of minor-unit digits, e.g. 2 for EUR and 0 for JPY; 2 for a code Java does not know.
     */
    val exponent: Int
        get() = try {
            java.util.Currency.getInstance(isoCode).defaultFractionDigits
        } catch (e: IllegalArgumentException) {
            2
        }

    /**
     * The amount with exactly [exponent] fraction digits (rounded half up) and the locale's
     * separators, without a symbol; null gives an empty string.
     */
    fun formatAmount(amount: BigDecimal?): String {
        if (amount == null) return ""
        // A new format on each call, so no NumberFormat instance is shared between threads.
        val format = NumberFormat.getNumberInstance(locale)
        format.minimumFractionDigits = exponent
        format.maximumFractionDigits = exponent
        // setScale rounds first, so 1.005 EUR becomes 1.01; the format's own HALF_EVEN rounding
        // never decides.
        return format.format(amount.setScale(exponent, RoundingMode.HALF_UP))
    }

    /**
     * The amount as [formatAmount] writes it, with the currency's symbol on the side the locale puts it.
     */
    fun formatAmountAndCurrency(amount: BigDecimal): String {
        val info = getFormatInfo(amount)
        // For example, "€1.00" with no space on the LEFT, and "1.00 €" on the RIGHT.
        return if (info.currencyFormatSide == CurrencyFormatSide.LEFT) "${info.currencySymbol}${info.amount}"
        else "${info.amount} ${info.currencySymbol}"
    }
}
