/*
 * Carries a backend's currency conversion result: lookup status, converted currency and amount,
 * rate, markup, hint and status details, all nullable and mutable.
 */
package io.mpos.shared.processors.sydatra.services.response.dto

import io.mpos.transactions.Currency
import io.mpos.transactions.DccLookupStatus
import io.mpos.transactions.DccOptions
import io.mpos.transactions.DccStatusDetails
import java.math.BigDecimal
import java.util.EnumSet

/**
 * Options default to an empty EnumSet, not null, when the constructor omits them.
 */
data class BackendDccDTO(
        var lookupStatus: DccLookupStatus? = null,
        var convertedCurrency: Currency? = null,
        var convertedAmount: BigDecimal? = null,
        var rate: BigDecimal? = null,
        var markup: BigDecimal? = null,
        var conversionHint: String? = null,
        var statusDetails: DccStatusDetails? = null,
        // TODO is this ever used by backend?
        var options: EnumSet<DccOptions>? = EnumSet.noneOf(DccOptions::class.java)
)
