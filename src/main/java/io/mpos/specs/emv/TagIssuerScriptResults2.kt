/*
 * Wraps the value of the second issuer script results tag in the same way as the first. Both
 * constructors end in TAG_BYTES. A PrimitiveTlv keeps only its value.
 */
package io.mpos.specs.emv

import io.mpos.specs.bertlv.PrimitiveTlv
import io.mpos.specs.bertlv.mapped.MappedAlphanumericTlv
import io.mpos.specs.helper.ByteHelper

class TagIssuerScriptResults2 : MappedAlphanumericTlv {
    override val description get() = "Results of issuer scripts run after Generate AC"

    /**
     * The tag is fixed here, so callers pass only the value bytes.
     */
    constructor(value: ByteArray) : super(TAG_BYTES, value)
    constructor(tlv: PrimitiveTlv) : this(tlv.value)

    companion object {
        const val TAG = 0xDFE072
        // The constructors never use this tag, so a TLV read under it is rebuilt with TAG_BYTES.
        const val VIPA_TAG = 0xDFDF2A
        @JvmField
        val TAG_BYTES: ByteArray = ByteHelper.intToStrippedByteArray(TAG)
        @JvmField
        val VIPA_TAG_BYTES: ByteArray = ByteHelper.intToStrippedByteArray(VIPA_TAG)
    }
}
