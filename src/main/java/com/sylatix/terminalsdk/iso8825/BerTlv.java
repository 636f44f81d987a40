package com.sylatix.terminalsdk.iso8825;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.ByteArrayOutputStream;

/**
 * One BER-TLV data object (ISO/IEC 8825-1): a tag and its value; the value may be null, read as
 * empty. Past the constructor the SDK calls these members by reflection under hidden names, so the
 * names here are this project's own.
 */
public class BerTlv {
    private final Tag tag;
    private ByteArrayWrapper value;

    public BerTlv(Tag tag, ByteArrayWrapper value) {
        this.tag = tag;
        this.value = value;
    }

    public Tag getTag() {
        return tag;
    }

    public byte[] getTagBytes() {
        return tag.getTag();
    }

    /** The tag bytes as one big-endian number: FF 81 11 gives 0xFF8111. */
    public int getTagId() {
        int id = 0;
        for (byte b : tag.getTag()) {
            // The mask stops a negative byte from setting the upper bits. An int holds four bytes,
            // so a longer tag keeps only its last four.
            id = id << 8 | b & 0xFF;
        }
        return id;
    }

    public ByteArrayWrapper getValue() {
        return value;
    }

    public void setValue(ByteArrayWrapper value) {
        this.value = value;
    }

    public byte[] getValueBytes() {
        // A null value counts as empty, so it encodes with length 0 instead of failing.
        return value == null ? new byte[0] : value.getBytes();
    }

    public int getLength() {
        return getValueBytes().length;
    }

    /**
     * The object encoded: tag, length, value. A length below 128 is one byte; a longer one is 81 to 84
     * followed by that many length bytes.
     */
    public byte[] getEncoded() {
        byte[] valueBytes = getValueBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag.getTag(), 0, tag.getTag().length);
        int length = valueBytes.length;
        // For example, 130 bytes encodes as 81 82, and 300 bytes as 82 01 2C.
        if (length >= 0x80) {
            int count = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | count);
            for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
                // write(int) keeps only the low eight bits, so no mask is needed.
                out.write(length >>> shift);
            }
        } else {
            out.write(length);
        }
        out.write(valueBytes, 0, length);
        return out.toByteArray();
    }

    /** A copy with its own tag and value. */
    @Override
    public BerTlv clone() {
        // The tag is copied as well, so setUpdateSources on one object leaves the other unchanged.
        return new BerTlv(tag.clone(), value == null ? null : value.clone());
    }
}
