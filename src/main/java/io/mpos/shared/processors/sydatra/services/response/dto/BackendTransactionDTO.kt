package io.mpos.shared.processors.sydatra.services.response.dto

import java.math.BigDecimal

/**
 * A transaction as the backend sends and receives it; enum values travel as their names.
 */
data class BackendTransactionDTO(
    var identifier: String? = null,
    var sessionIdentifier: String? = null,
    var type: String? = null,
    var status: String? = null,
    var statusDetails: BackendStatusDetailsDTO = BackendStatusDetailsDTO(),
    var amount: BigDecimal? = null,
    var currency: String? = null,
    var created: String? = null
) {
    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor for bean-style
     * JSON mapping; a missing code stays null.
     */
    data class BackendStatusDetailsDTO(var code: String? = null)
}
