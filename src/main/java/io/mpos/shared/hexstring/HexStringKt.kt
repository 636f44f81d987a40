/*
 * Builds HexString values from text and resizes them to a byte length, filling or dropping bytes
 * at the front or back as PaddingStyle chooses.
 */
package io.mpos.shared.hexstring

const val HEX_CHARS = "0123456789ABCDEF"
val HEX_CHARS_SET = HEX_CHARS.toSet()
private const val TAG = "HexString"

/**
 * The !! throws a NullPointerException if create returns null for the input.
 */
fun hex(string: String): HexString = HexString.create(string)!!

inline fun bytes(string: String) = hex(string).toBytes()

inline fun HexString?.isNullOrEmpty() = this?.isEmpty() ?: true

fun HexString.pad(newLength: Int, padding: Byte, style: PaddingStyle = PaddingStyle.Front): HexString {
    // A newLength below the current length gives a negative size, so ByteArray throws; 3 bytes
    // padded to 5 gets two fill bytes.
    val difference: Int = newLength - this.length
    val padding = ByteArray(difference) { padding }.toHexString()
    return when (style) {
        PaddingStyle.Front -> padding + this
        PaddingStyle.Back -> this + padding
    }
}

fun HexString.cutPadding(newLength: Int, style: PaddingStyle = PaddingStyle.Front): HexString {
    when (style) {
        PaddingStyle.Front -> {
            // Drop the front padding, keeping the last newLength bytes
            return this.splitFromEnd(newLength).second
        }

        PaddingStyle.Back -> {
            return this.substringUpTo(newLength)
        }
    }
}

fun HexString.fitIn(range: IntRange, padding: Byte, style: PaddingStyle = PaddingStyle.Front): HexString {
    var result = this
    // An empty range means no limit; for 2..4, a 6-byte value is cut to 4 bytes and a 1-byte value
    // is padded to 2.
    if (range != IntRange.EMPTY && !range.contains(result.length)) {
        if (result.length > range.last) {
            result = result.cutPadding(range.last, style)
        } else {
            result = result.pad(range.first, padding, style)
        }
    }
    return result
}
