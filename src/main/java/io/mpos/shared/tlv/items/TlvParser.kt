/*
 * Turns BER-TLV style bytes into trees of TlvItem and returns each result as a pair of value and
 * TlvError, where a failure leaves the value null. parse walks one mutable ByteBuffer, and each
 * parseNextItem reads the tag, then the length, then passes both to assembleItem, so these steps
 * must run in that order on the same buffer. For a constructed tag, assembleItem parses the value
 * bytes recursively with a fresh buffer. Any error at any depth aborts the whole parse.
 */
package io.mpos.shared.tlv.items

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.hexstring.toBytes
import io.mpos.shared.hexstring.toHexString
import io.mpos.shared.hexstring.toInt
import io.mpos.shared.tlv.ByteBuffer

/**
 * Parser class for transforming HexString values into lists of TlvItem
 */
class TlvParser {

    /**
     * This uses a mutable buffer and will "destroy" it while reading
     */
    private fun assembleItem(buffer: ByteBuffer, length: Int, tag: TlvTag): Pair<TlvItem?, TlvError?> {
        // Checked first so the non-null assertion on next(length) holds; a declared length longer
        // than the remaining bytes becomes an error.
        if (!buffer.hasMore(length)) return Pair(null, TlvError("There are not enough bytes in buffer"))
        val itemBytes = buffer.next(length)!!
        return when (tag.type) {
            TagType.UNKNOWN -> Pair(null, TlvError("Unknown type of tag, cannot assemble the item"))
            TagType.PRIMITIVE -> Pair(TlvPrimitiveItem(tag, itemBytes.toHexString()), null)
            TagType.CONSTRUCTED -> {
                // The nested parse skips leading zero bytes of the child region, and an empty
                // region yields an empty child list.
                val (subitems, error) = parse(itemBytes)
                when {
                    error != null -> Pair(null, error)
                    // Reached when the nested parse returns neither a list nor an error.
                    subitems == null -> Pair(null, TlvError("No TLV items received"))
                    else -> Pair(TlvConstructedItem(tag, subitems), null)
                }
            }
        }
    }

    private fun parseItemLength(buffer: ByteBuffer): Pair<Int?, TlvError?> {
        if (buffer.isEmpty()) return Pair(null, TlvError("TLV Item should have a length byte[s]"))
        val mainLengthByte = buffer.next()!!.toInt()
        // Short form: with the high bit clear, the byte itself is the length, so 0x05 gives 5.
        if (mainLengthByte and LENGTH_CONSTRUCTED_FLAG_MASK == 0) {
            return Pair(mainLengthByte, null)
        }
        // Long form: the low seven bits count the length bytes that follow, so 0x82 0x01 0x00
        // gives count 2 and length 256, while 0x80 gives count 0 and length 0.
        val lengthBytesCount = mainLengthByte and LENGTH_BYTES_MASK
        // Allows at most four length bytes, the width of an Int.
        if (lengthBytesCount > LENGTH_MAX_INTEGER_BYTES) {
            return Pair(null, TlvError("Length byte exceed $LENGTH_MAX_INTEGER_BYTES bytes valueFrom"))
        }
        if (!buffer.hasMore(lengthBytesCount)) {
            return Pair(null, TlvError("Wrong length byte valueFrom"))
        }
        var isum = 0
        repeat(lengthBytesCount) {
            // Each length byte is read as unsigned and shifted in big-endian order.
            val lengthByte = buffer.next()!!.toUByte().toInt()
            isum = (isum shl 8) or lengthByte
        }
        return Pair(isum, null)
    }

    private fun parseNextItem(buffer: ByteBuffer): Pair<TlvItem?, TlvError?> {
        val (tag, tagError) = parseNextTag(buffer)
        return when {
            tagError != null -> Pair(null, tagError)
            else -> {
                val (length, lengthError) = parseItemLength(buffer)
                when {
                    lengthError != null -> Pair(null, lengthError)
                    else -> assembleItem(buffer, length!!, tag!!)
                }
            }
        }
    }

    private fun parseNextTag(buffer: ByteBuffer): Pair<TlvTag?, TlvError?> {
        if (buffer.isEmpty()) return Pair(null, TlvError("Byte buffer is empty"))
        val primary = buffer.next()!!
        val buffer2 = mutableListOf(primary)
        // When all five low bits of the first byte are set, as in 0x9F, more tag bytes follow;
        // each further byte with its high bit set announces another, so 9F 02 stops after 02 and
        // gives tag 9F02.
        if (primary.toInt() and TAG_SIZE_PRIMARY_MASK_ADD_SUBSEQUENT == TAG_SIZE_PRIMARY_MASK_ADD_SUBSEQUENT) {
            while (true) {
                if (buffer.isEmpty()) {
                    return Pair(
                        null,
                        TlvError("Byte buffer is empty, missing subsequent byte")
                    )
                }
                val secondary = buffer.next()!!
                buffer2.add(secondary)
                if (secondary.toInt() and TAG_SIZE_CONSECUTIVE_MASK_ADD_SUBSEQUENT != TAG_SIZE_CONSECUTIVE_MASK_ADD_SUBSEQUENT) {
                    break
                }
            }
        }
        val tagArray = buffer2.toByteArray()
        return Pair(TlvTag(tagArray.toHexString()), null)
    }

    fun parse(hexString: HexString): Pair<List<TlvItem>?, TlvError?> {
        return parse(hexString.toBytes())
    }

    fun parse(bytes: ByteArray): Pair<List<TlvItem>?, TlvError?> {
        val list = mutableListOf<TlvItem>()
        val buffer = ByteBuffer(bytes)
        // Leading zero bytes are dropped only at the start of this buffer.
        buffer.skipHeadZeros()
        // Tests the buffer, so all-zero input gives an empty list.
        if (buffer.isEmpty()) return Pair(list, null)
        // Reads until the buffer is drained; an error discards the items already collected.
        do {
            val (item, error) = parseNextItem(buffer)
            when {
                error != null || item == null -> return Pair(null, error)
                else -> list.add(item)
            }
        } while (!buffer.isEmpty())

        return Pair(list, null)
    }

    /**
     * The first byte declares how many bytes follow. For example, 03 5A 01 12 declares 3 and has
     * 3, so 5A 01 12 is parsed as tag 5A, length 1, value 12.
     */
    fun parseAsTlvHexBuffer(hexString: HexString): Pair<List<TlvItem>?, TlvError?> {
        if (hexString.length < 1) {
            return Pair(null, TlvError("HexString is too short to parse as a Tlv hex buffer: $hexString"))
        }
        val (tlvLengthHex, tlvPartHex) = hexString.splitFromStart(1)
        // The first byte is the declared length in bytes, the unit HexString.length counts.
        val bufferLength = tlvLengthHex.toBytes().toInt()
        if (tlvPartHex.length != bufferLength) {
            return Pair(null, TlvError("Length field does not match the measured length: $bufferLength != ${tlvPartHex.length}, for hex string: $hexString"))
        }
        return parse(tlvPartHex)
    }
}
