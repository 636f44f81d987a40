package io.mpos.featuretoggles

/**
 * A feature that can be switched on or off by name.
 */
interface FeatureToggle {
    /**
     * This name is matched exactly, case included, against the synced toggle names.
     */
    fun featureName(): String
    fun scope(): FeatureScope
}
