/*
 * Formats a toggle as its feature name followed by its scope in parentheses.
 */
package io.mpos.featuretoggles

fun FeatureToggle.describeFeature(): String = "${featureName()} (${scope()})"
