package io.mpos.specs.bertlv

/**
 * A BER-TLV item that holds a value rather than other items.
 */
open class PrimitiveTlv(val tag: ByteArray, val value: ByteArray)
