/*
 * Holds feature toggle names, which default to an empty list.
 */
package io.mpos.backend.api

data class SdkStartupResponse(
  var featureToggles: List<String> = listOf()
) {

}
