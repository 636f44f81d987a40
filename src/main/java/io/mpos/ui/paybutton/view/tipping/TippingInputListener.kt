/*
 * Receives the chosen total and tip, or a cancel, from a tipping screen.
 */
package io.mpos.ui.paybutton.view.tipping

import java.math.BigDecimal

internal interface TippingInputListener {

    fun onFinish(totalPlusTip: BigDecimal, tipAmount: BigDecimal)

    fun onCancel()
}
