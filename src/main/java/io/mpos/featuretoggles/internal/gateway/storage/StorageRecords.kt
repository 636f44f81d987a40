/*
 * Serializable record holding a list of feature toggle names for storage.
 */
package io.mpos.featuretoggles.internal.gateway.storage

import kotlinx.serialization.Serializable

@Serializable
internal data class StorageRecords(
    val featureToggles: List<String>,
)
