package com.sylatix.terminalsdk.utility;

/** A byte array passed around as one value, with its hex form. */
public class ByteArrayWrapper {
    private final byte[] bytes;

    public ByteArrayWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    /** From hex digits, two per byte: "9F02" gives 9F 02. */
    public ByteArrayWrapper(String hex) {
        bytes = new byte[(hex.length() + 1) / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            // parseInt reads each pair as 0 to 255, and the cast stores FF as -1.
            bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int length() {
        return bytes.length;
    }

    /** Two upper-case hex digits per byte. */
    public String toHexString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF turns the byte into 0 to 255, so 0x9F prints as 9F.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** A wrapper around a copy of the bytes. */
    @Override
    public ByteArrayWrapper clone() {
        // Copies the array. The byte[] constructor keeps the array it is given, so two wrappers
        // built from one array share it.
        return new ByteArrayWrapper(bytes.clone());
    }
}
