/*
 * Wraps the value of an issuer script results tag as an alphanumeric TLV. Every instance carries
 * TAG_BYTES, whichever constructor is used. The PrimitiveTlv constructor keeps only that TLV's
 * value and drops its own tag.
 */
package io.mpos.specs.emv

import io.mpos.specs.bertlv.PrimitiveTlv
import io.mpos.specs.bertlv.mapped.MappedAlphanumericTlv
import io.mpos.specs.helper.ByteHelper

class TagIssuerScriptResults1 : MappedAlphanumericTlv {
    override val description get() = "Results of issuer scripts run before Generate AC"

    constructor(value: ByteArray) : super(TAG_BYTES, value)
    constructor(tlv: PrimitiveTlv) : this(tlv.value)

    companion object {
        const val TAG = 0xDFE071
        // Not used by the constructors, so a TLV read under this tag is still rebuilt with
        // TAG_BYTES.
        const val VIPA_TAG = 0xDFDF29
        @JvmField
        val TAG_BYTES: ByteArray = ByteHelper.intToStrippedByteArray(TAG)
        @JvmField
        val VIPA_TAG_BYTES: ByteArray = ByteHelper.intToStrippedByteArray(VIPA_TAG)
    }
}
