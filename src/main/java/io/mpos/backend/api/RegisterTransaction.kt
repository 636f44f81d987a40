/*
 * Carries the fields for registering a transaction, where the amount is a String rather than a
 * number and Details nests the metadata and tip flag.
 */
package io.mpos.backend.api

import io.mpos.provider.ProviderMode

data class RegisterTransaction(
        val amount: String,
        val autoCapture: Boolean,
        val currency: String,
        val details: Details,
        val localTimeZone: String,
        val mode: ProviderMode,
        val reader: Reader,
        val subject: String,
        val type: String,
        val workflow: String
) {
    /**
     * Metadata defaults to an empty map, so only tipAdjustable must be supplied.
     */
    data class Details(
            val metadata: Map<String, String> = emptyMap(),
            val tipAdjustable: Boolean
    )
}
