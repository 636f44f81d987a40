/*
 * Holds the phrase map read from the JSON property named rnib.
 */
package io.mpos.transactionprovider.accessibility

import com.fasterxml.jackson.annotation.JsonProperty

data class AccessibilityLocalizationData(@JsonProperty("rnib") val rnib: Map<String, String>)
