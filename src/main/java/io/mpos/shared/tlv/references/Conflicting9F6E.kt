/*
 * Groups the references that share tag 9F6E, whose lengths differ: generic 32 bytes, Visa and
 * American Express 4, and Mastercard flexible.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.tlv.items.tag

internal object Conflicting9F6E {

    val generic = GenericTlvReference(tag("9F6E"), TlvDataLength.Fixed(32))

    val visa = Visa.FormFactorIndicator

    val mastercard = Mastercard.ThirdPartyData

    val amex = AmericanExpress.EnhancedContactlessReaderCapabilities
}
