package io.mpos.ui.paybutton.view.tipping

import android.widget.EditText
import io.mpos.ui.shared.extenstion.afterTextChanged

/**
 * True when the text is a number BigDecimal reads, such as "2", "2.50" or "-1"; false for "", "2,50"
 * or " 2", so a caller may build a BigDecimal from any text this accepts.
 */
internal fun String.isNumeric(): Boolean = toBigDecimalOrNull() != null

/**
 * Reports the amount field's whole text after each change, including text set from code.
 */
internal fun EditText.onAmountChanged(onAmountChange: (String) -> Unit) = afterTextChanged(onAmountChange)
