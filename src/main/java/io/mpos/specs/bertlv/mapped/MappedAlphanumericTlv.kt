package io.mpos.specs.bertlv.mapped

import io.mpos.specs.bertlv.PrimitiveTlv

/**
 * A primitive TLV whose value is alphanumeric text, described by its tag's meaning.
 */
abstract class MappedAlphanumericTlv(tag: ByteArray, value: ByteArray) : PrimitiveTlv(tag, value) {
    abstract val description: String

    /**
     * Decoded as US-ASCII. Bytes above 0x7F become the replacement character instead of causing an
     * error.
     */
    val text: String
        get() = String(value, Charsets.US_ASCII)

    override fun toString(): String = "$description: $text"
}
