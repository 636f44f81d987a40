/*
 * Pairs a status string with an SdkStartupResponse, both fields defaulted.
 */
package io.mpos.backend.api

data class SdkStartupResponseWrapper(
  var status: String = "",
  var data: SdkStartupResponse = SdkStartupResponse()
) {

}
