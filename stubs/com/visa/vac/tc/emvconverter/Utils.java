// Stand-in for the card-reader thin client com.visa.vac.tc (a payment SDK, not served): its hex and
// TLV helpers. Tags are written as upper-case hex, four digits for a short.
package com.visa.vac.tc.emvconverter;

import java.io.ByteArrayOutputStream;

public final class Utils {

    private Utils() {
    }

    public static String shortToString(short value) {
        return String.format("%04X", value & 0xFFFF);
    }

    /** Drops leading zero bytes ("00" pairs), keeping at least one. */
    public static String trimLeadingZero(String hex) {
        while (hex.length() > 2 && hex.startsWith("00")) {
            hex = hex.substring(2);
        }
        return hex;
    }

    public static String getHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** Tag, BER length and value; the tag's leading zero bytes are dropped. */
    public static byte[] toTlv(String tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String hex = trimLeadingZero(tag);
        for (int i = 0; i < hex.length(); i += 2) {
            out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        if (value.length > 0xFF) {
            out.write(0x82);
            out.write(value.length >> 8);
        } else if (value.length > 0x7F) {
            out.write(0x81);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    public static void arrayCopy(byte[] src, short srcOffset, byte[] dest, short destOffset, short length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
    }
}
