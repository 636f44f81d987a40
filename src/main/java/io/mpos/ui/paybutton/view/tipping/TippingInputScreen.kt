/*
 * Names which tipping input screen to show, together with its limits or its precomputed tip and
 * total; each case is a Serializable data class.
 */
package io.mpos.ui.paybutton.view.tipping

import java.io.Serializable
import java.math.BigDecimal

sealed class TippingInputScreen : Serializable {
    data class Tip(val maxTip: BigDecimal? = null) : TippingInputScreen()
    data class TipAsTotalAmount(val maxTip: BigDecimal? = null) : TippingInputScreen()
    data class TipAsPercentage(val min: BigDecimal, val max: BigDecimal) : TippingInputScreen()
    data class TipFixed(val tipAmount: BigDecimal, val totalAmount: BigDecimal) : TippingInputScreen()

}
