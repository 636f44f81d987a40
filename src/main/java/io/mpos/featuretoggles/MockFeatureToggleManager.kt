/*
 * Fixed toggle manager with no remote state: sync does nothing, and a toggle counts as enabled
 * only if its name is in the one-item list from features().
 */
package io.mpos.featuretoggles

class MockFeatureToggleManager : FeatureToggleManager {
    override fun features(): List<String> =
        listOf(
            SdkFeatureToggle.MOBILE_SDK_INCREMENTAL_AUTHORIZATION.featureName(),
        )

    /**
     * Matching is by name string, so any FeatureToggle whose featureName equals that constant's
     * name is reported as enabled.
     */
    override fun isFeatureEnabled(featureToggle: FeatureToggle): Boolean =
        featureToggle.featureName() in features()

    override fun sync() {
        // NO-OP
    }
}
