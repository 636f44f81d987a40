/*
 * Result type holding either an accepted BigDecimal amount or a cancel.
 */
package io.mpos.accessories.components.interaction.tipping

import java.math.BigDecimal

sealed class TipResult {
    data class Accept(val amount: BigDecimal): TipResult()
    object Cancel: TipResult()
}
