/*
 * Pairs a formatted amount with a currency symbol; toString joins them with no space, the symbol
 * first for LEFT and last for RIGHT.
 */
package io.mpos.shared.transactions

data class AmountFormatInfo (
    val amount: String,
    val currencySymbol: String,
    val currencyFormatSide: CurrencyFormatSide
) {
    override fun toString(): String {
        return when (currencyFormatSide) {
            CurrencyFormatSide.LEFT -> "$currencySymbol$amount"
            CurrencyFormatSide.RIGHT -> "$amount$currencySymbol"
        }
    }
}
