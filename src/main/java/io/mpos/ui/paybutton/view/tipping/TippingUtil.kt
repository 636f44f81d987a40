package io.mpos.ui.paybutton.view.tipping

import java.math.BigDecimal
import java.math.RoundingMode

object TippingUtil {
    fun tipAmountForPercentage(originalAmount: BigDecimal, percentage: BigDecimal, fractionDigits: Int): BigDecimal {
        val rounding = RoundingMode.UP
        // The quotient keeps two more decimals than the percentage, so 12.50 / 100 is 0.1250.
        val splitPercentageParts = percentage.setScale(fractionDigits, rounding).divide(BigDecimal(100.0), fractionDigits + 2, RoundingMode.HALF_EVEN)
        // For example, 20.00 × 0.1250 = 2.500000, which is 2.50 after rounding up at 2 digits.
        return originalAmount.multiply(splitPercentageParts).setScale(fractionDigits, RoundingMode.UP)
    }
}
