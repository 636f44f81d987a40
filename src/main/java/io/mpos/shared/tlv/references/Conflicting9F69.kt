/*
 * Groups the references that share tag 9F69, so callers can pick the generic, Visa or Mastercard
 * reading.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.tlv.items.tag

internal object Conflicting9F69 {

    val generic = GenericTlvReference(tag("9F69"), TlvDataLength.Fixed(16))

    val visa = Visa.CardAuthenticationRelatedData

    val mastercard = Mastercard.Udol
}
