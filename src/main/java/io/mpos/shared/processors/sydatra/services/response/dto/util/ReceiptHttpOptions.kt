/*
 * Carries receipt formatting options; the maxLineLength field is left out of JSON when null.
 */
package io.mpos.shared.processors.sydatra.services.response.dto.util

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
data class ReceiptHttpOptions(
    val locale: String,
    val region: String,
    val timezone: String,
    val maxLineLength: Int?
)
