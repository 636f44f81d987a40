package io.mpos.ui.paybutton.view.tipping

import java.math.BigDecimal
import java.math.RoundingMode

object TippingUtil {
    fun tipAmountForPercentage(originalAmount: BigDecimal, percentage: BigDecimal, fractionDigits: Int): BigDecimal {
        val rounding = RoundingMode.UP
        // BigDecimal(100.0) has scale 0, so the quotient keeps fractionDigits decimals. For
        // example, 12.5% with 2 digits gives 12.50 / 100, which is 0.12 under HALF_EVEN.
        val splitPercentageParts = percentage.setScale(fractionDigits, rounding).divide(BigDecimal(100.0), RoundingMode.HALF_EVEN)
        // For example, 20.00 × 0.12 = 2.4000, which is 2.40 after rounding up at 2 digits.
        return originalAmount.multiply(splitPercentageParts).setScale(fractionDigits, RoundingMode.UP)
    }
}
