package com.sylatix.terminalsdk.utility;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.objects.ContentType;

import java.util.ArrayList;
import java.util.Arrays;

/** Reads BER-TLV data objects (ISO/IEC 8825-1, as EMV codes them) from bytes. */
public final class TLVUtility {
    private TLVUtility() {
    }

    /**
     * Parses the data objects that follow one another in data, without entering constructed ones
     * (their value stays the encoded objects inside). TLV and TDO data hold tag, length and value; T
     * data holds tags only, which come back with an empty value. The 00 bytes EMV allows between
     * objects are skipped. Each tag gets the given name and its value's length as its minimum and
     * maximum length. Data that ends inside an object throws X6F42.
     */
    public static ArrayList<BerTlv> parseTlv(byte[] data, ContentType type, String name) {
        if (data == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }
        ArrayList<BerTlv> tlvs = new ArrayList<>();
        int pos = 0;
        try {
            while (pos < data.length) {
                // 00 bytes between objects are padding, so a tag never starts with 00.
                if (data[pos] == 0) {
                    pos++;
                    continue;
                }
                int tagStart = pos;
                // a first byte with all five low bits set is followed by bytes whose top bit says another follows
                if ((data[pos++] & 0x1F) == 0x1F) {
                    // Each further tag byte with its top bit set means another follows. For
                    // example, 9F 02 is one two-byte tag, because 9F has all five low bits set and
                    // 02 has its top bit clear.
                    while ((data[pos++] & 0x80) != 0) {
                    }
                }
                byte[] tag = Arrays.copyOfRange(data, tagStart, pos);
                int length = 0;
                // T data holds no length bytes, so length stays 0 and each tag gets an empty
                // value.
                if (type != ContentType.T) {
                    length = data[pos++] & 0xFF;
                    // long form: 81 to 84 give the number of length bytes that follow
                    if (length > 0x80 && length <= 0x84) {
                        int count = length & 0x7F;
                        length = 0;
                        for (int i = 0; i < count; i++) {
                            // Example: 82 01 2C gives count 2 and length 0x012C = 300.
                            length = length << 8 | data[pos++] & 0xFF;
                        }
                    } else if (length >= 0x80) {
                        throw new LibraryUncheckedException(ExceptionCode.X6F42);
                    }
                }
                // With four length bytes, a first byte of 80 or more wraps the int negative. Such
                // a length, or one past the end of data, throws X6F42.
                if (length < 0 || length > data.length - pos) {
                    throw new LibraryUncheckedException(ExceptionCode.X6F42);
                }
                byte[] value = Arrays.copyOfRange(data, pos, pos + length);
                pos += length;
                tlvs.add(new BerTlv(new Tag(tag, Tag.Format.b, length, length, name), new ByteArrayWrapper(value)));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }
        return tlvs;
    }

    /**
     * The first data object with the given tag, searching data depth first and entering constructed
     * objects (first tag byte with bit 6 set); null when there is none.
     */
    public static BerTlv extractTLV(byte[] data, byte[] tag, ContentType type) {
        // The name is empty because only the tag bytes are compared.
        for (BerTlv tlv : parseTlv(data, type, "")) {
            if (Arrays.equals(tlv.getTagBytes(), tag)) {
                return tlv;
            }
            // Bit 6 (0x20) of the first tag byte marks a constructed object. Its value is parsed
            // again with the same content type.
            if ((tlv.getTagBytes()[0] & 0x20) != 0) {
                BerTlv inner = extractTLV(tlv.getValueBytes(), tag, type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
