/*
 * A closed hierarchy of display content kinds. Standard types carry an optional currency and
 * amount, and GenericType carries nothing. Because the classes are sealed, a `when` over them can
 * be checked for exhaustiveness.
 */
package io.mpos.shared.accessories.modules

import io.mpos.transactions.Currency
import java.math.BigDecimal

sealed class DisplayHtmlDataType {
    sealed class StandardType : DisplayHtmlDataType() {
        abstract val currency: Currency?
        abstract val amount: BigDecimal?

        data class RemoveCard(override val currency: Currency?, override val amount: BigDecimal?, val processingText: String?, val removeCardText: String?): StandardType()
        /**
         * Approved and Declined share removeCard, so one branch can decide whether to prompt for
         * card removal after either result.
         */
        sealed class ResultType : StandardType() {
            abstract val removeCard: Boolean

            data class Approved(override val currency: Currency?, override val amount: BigDecimal?, override val removeCard: Boolean) : ResultType()
            data class Declined(override val currency: Currency?, override val amount: BigDecimal?, override val removeCard: Boolean) : ResultType()
        }
        data class Processing(override val currency: Currency?, override val amount: BigDecimal?) : StandardType()
    }
    /**
     * A single stateless instance; it is compared by identity.
     */
    object GenericType: DisplayHtmlDataType()
}
