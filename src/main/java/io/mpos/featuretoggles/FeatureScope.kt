/*
 * The two scopes a FeatureToggle reports from its scope method.
 */
package io.mpos.featuretoggles

enum class FeatureScope {
    PRODUCTION,
    DEVELOPMENT
}
