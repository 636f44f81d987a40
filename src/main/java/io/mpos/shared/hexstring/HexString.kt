/*
 * Wraps hex text as an immutable sequence of bytes. Instances are built only through the
 * companion's create, which uppercases the input, strips a leading 0X and all spaces, and rejects
 * characters outside HEX_CHARS_SET or an odd length. The raw input is kept for toPrettyString.
 * Lengths, indexes, splits and substrings all count bytes, meaning pairs of characters. Equality
 * and hashing use only the normalized text. The companion also serializes the value as a plain
 * string.
 */
package io.mpos.shared.hexstring

import io.mpos.logger.logError
import io.mpos.logger.logWarn
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = HexString.Companion::class)
data class HexString private constructor(private val str: String, private val orig: String) : Iterable<Byte> {

    /**
     * Byte count: half the number of normalized characters.
     */
    val length = str.length / 2

    /**
     * Byte index: reads characters 2*index and 2*index+1 and joins them as high and low nibble.
     */
    operator fun get(index: Int): Byte {
        val string = str
        val high = HEX_CHARS.indexOf(string[2 * index])
        val low = HEX_CHARS.indexOf(string[2 * index + 1])
        return (((high shl 4) or low).toByte())
    }

    /**
     * Hashes only the normalized text, which matches equals ignoring the raw input.
     */
    override fun hashCode() = run {
        var result = 0
        for (i in str.indices) {
            result = 31 * result + str[i].code
        }
        result
    }

    /**
     * Compares normalized text only, so "0x0a" and "0A" are equal.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other is HexString -> return this.str == other.str
        }

        return false
    }

    override fun toString() = str

    fun isEmpty() = str.isEmpty()

    override fun iterator(): Iterator<Byte> = ByteIterator()

    operator fun plus(right: HexString) = create(this.str + right.str)!!

    /**
     * Byte counts: with length 4, splitFromEnd(1) splits after byte 3.
     */
    fun splitFromEnd(rightSideLength: Int) = splitFromStart(length - rightSideLength)

    fun splitFromStart(leftSideLength: Int) = substringUpTo(leftSideLength) to substringFrom(leftSideLength)

    /**
     * Checks only even character offsets so a match starts on a byte boundary; in "0AB0", "AB" at
     * offset 1 is skipped and the result is null.
     */
    fun splitOnFirst(delimiter: HexString): Pair<HexString, HexString>? =
        (str.indices step 2).firstOrNull {
            str.startsWith(delimiter.str, it)
        }?.let {
            str.substring(0, it).toHexString()!! to str.substring(it + delimiter.str.length).toHexString()!!
        }

    fun startsWith(prefix: HexString) = str.startsWith(prefix.str)

    /**
     * Chooses trimming or padding by comparing the byte length with the target.
     */
    fun stringAdjustedToLength(length: Int, padByte: Byte = 0, paddingStyle: PaddingStyle = PaddingStyle.Front) = when {
        this.length > length -> this.cutPadding(length, paddingStyle)
        this.length < length -> this.pad(length, padByte, paddingStyle)
        else -> this
    }

    /**
     * The range is in bytes and includes its last byte; 1..2 maps to characters 2 until 6.
     */
    fun substring(range: IntRange) = str.substring(range.first * 2, (range.last + 1) * 2).toHexString()!!

    fun substringFrom(index: Int) = substring(index until length)

    fun substringUpTo(index: Int) = substring((0) until index)

    fun toPrettyString() = orig

    fun trimEnd(suffix: HexString): HexString {
        // An empty suffix would match endsWith forever, so it returns early.
        if (suffix.isEmpty()) {
            return this
        }

        var s = str
        val suffixStr = suffix.str
        // Strips repeated copies, so "AB0000" trimmed by "00" leaves "AB".
        while (s.endsWith(suffixStr)) {
            s = s.removeSuffix(suffixStr)
        }

        return hex(s)
    }

    fun validate(exactLength: Int): HexString {
        // A mismatch is only logged; the length is then forced to exactLength.
        if (length != exactLength) {
            logWarn("HexString", "Length does not match the required length: $length != $exactLength, original: $str")
        }
        return this.stringAdjustedToLength(exactLength)
    }

    fun validate(minLength: Int, maxLength: Int): HexString {
        val length = this.length
        if (minLength > maxLength) {
            logWarn("HexString", "minLength is larger than maxLength: $minLength > $maxLength")
        }
        // If minLength exceeds maxLength, the below-min branch is checked first.
        return when {
            length < minLength -> {
                logWarn("HexString", "Length is below minLength and will be padded: $length < $minLength, original: $str")
                this.stringAdjustedToLength(minLength)
            }
            length > maxLength -> {
                logWarn("HexString", "Length exceeds maxLength and will be cut: $length > $maxLength, original: $str")
                this.stringAdjustedToLength(maxLength)
            }
            else -> this
        }
    }

    /**
     * Walks bytes through get, so iteration and indexing agree.
     */
    inner class ByteIterator : Iterator<Byte> {
        var index = 0

        override fun hasNext() = index < length

        override fun next() = get(index++)
    }

    companion object : KSerializer<HexString> {

        override fun deserialize(decoder: Decoder): HexString {
            val str = decoder.decodeString()
            // Bad input does not throw; it is logged and decodes as the empty value.
            return HexString.create(str) ?: HexString.empty.also {
                logError("HexString", null, "Can't parse string: '$str'")
            }
        }

        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HexString", PrimitiveKind.STRING)

        fun fromAscii(string: String): HexString {
            // encodeToByteArray uses UTF-8, so each character becomes one or more bytes.
            return string.encodeToByteArray().toHexString()
        }

        override fun serialize(encoder: Encoder, value: HexString) {
            encoder.encodeString(value.toString())
        }

        // Strips a leading "0X" prefix and all spaces
        private val regexNormalize = """^0X| """.toRegex()

        val empty = hex("")

        fun create(string: String): HexString? {
            // The normalized text drives all operations, and the untouched argument is kept for
            // toPrettyString.
            normalizedString(string)?.let{
                return HexString(it, string)
            }
            return null
        }

        private fun normalizedString(string: String): String? {
            // Uppercasing first lets the ^0X pattern also strip a lowercase "0x"; "0x0a 1b"
            // becomes "0A1B".
            val cleaned = string.uppercase().replace(regexNormalize, "")

            val faultyChar = cleaned.find { char -> !HEX_CHARS_SET.contains(char) }
            if (faultyChar != null) {
                logError("HexString", null, "Can't create HexString (Contains invalid characters) '$string'")
                return null
            }
            // Each byte needs two characters, so an odd count cannot be split into bytes.
            if ((cleaned.length % 2) != 0) {
                logError("HexString", null, "Can't create HexString (Length is odd) '$string'")
                return null
            }

            return cleaned
        }
    }
}
