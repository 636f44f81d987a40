package io.mpos.shared.transactions

/**
 * Which side of the amount the currency symbol goes on.
 */
enum class CurrencyFormatSide {
    /**
     * LEFT writes the symbol right before the amount with no space; RIGHT puts a space before the
     * symbol.
     */
    LEFT,
    RIGHT
}
