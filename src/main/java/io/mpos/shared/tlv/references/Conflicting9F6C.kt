/*
 * Groups the references that share tag 9F6C; all three expect two bytes of raw hex and differ only
 * in their description.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.tlv.items.tag

internal object Conflicting9F6C {

    val generic = GenericTlvReference(tag("9F6C"), TlvDataLength.Fixed(2))

    val visa = Visa.CardTransactionQualifier

    val mastercard = Mastercard.MagstripeApplicationVersionNumberIcc
}
