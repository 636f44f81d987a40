/*
 * SDK toggles, each tied to a production or development scope.
 */
package io.mpos.featuretoggles

enum class SdkFeatureToggle(private val scope: FeatureScope) : FeatureToggle {
    MOBILE_SDK_JWT_AUTHENTICATION_TOGGLE(FeatureScope.PRODUCTION),
    MOBILE_SDK_METRICS_DETAILED_MESSAGE(FeatureScope.PRODUCTION),
    MOBILE_SDK_INCREMENTAL_AUTHORIZATION(FeatureScope.PRODUCTION),
    MOBILE_SDK_PAYMENT_FEATURE(FeatureScope.DEVELOPMENT),
    MOBILE_SDK_VIPA_NEW_UI(FeatureScope.DEVELOPMENT),
    MOBILE_SDK_METRICS_SENDER(FeatureScope.DEVELOPMENT);

    /**
     * The constant's name is the feature name, so renaming a constant changes which name strings
     * it matches.
     */
    override fun featureName() = name
    override fun scope(): FeatureScope = scope
    /**
     * Delegates to describeFeature, which gives the "name (scope)" form.
     */
    override fun toString(): String = describeFeature()
}
