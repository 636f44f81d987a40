/*
 * Contract for syncing feature toggles, checking one toggle, and listing feature names.
 */
package io.mpos.featuretoggles

interface FeatureToggleManager {
    fun sync()
    fun isFeatureEnabled(featureToggle: FeatureToggle): Boolean
    fun features(): List<String>
}
