package io.mpos.shared.tlv.references

/**
 * The length, in bytes, that a tag's value may have; a flexible length has an empty range.
 */
sealed class TlvDataLength(val range: IntRange) {
    /**
     * The empty range contains no length, so test for Flexible before checking a length against
     * range.
     */
    object Flexible : TlvDataLength(IntRange.EMPTY)
    class Fixed(length: Int) : TlvDataLength(length..length)
    class Ranged(range: IntRange) : TlvDataLength(range)
}
