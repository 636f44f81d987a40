/*
 * Builds a tag, length, value byte string from value bytes, a length header and tag bytes obtained
 * from the target when encode runs. The first constructor computes the header, using one byte up
 * to 127 and otherwise a 0x81 to 0x84 marker plus bytes from encodeLength; the second takes a
 * prebuilt header. encode joins tag, header and value in that order.
 */
package com.s.tlv;

import com.s.reflect.ClassLookup;

import java.io.ByteArrayOutputStream;

public final class TlvElement
{
    public  int             length;

    public  Object          target;
    public  byte[]          suffix;
    private byte[]          prefix;

    public TlvElement(Object target, byte[] bytes)
    {
        this.target = target;
        suffix = bytes;
        length = suffix.length;

        byte[] lengthBytes;
        byte[] headerBytes;
        // For example, 200 takes the second branch: 0x81 followed by what encodeLength returns, in
        // a two-byte array.
        if (length <= 0x7F) {
            lengthBytes = new byte[1];
            lengthBytes[0] = (byte) length;
        } else if (length <= 0xFF) {
            lengthBytes = new byte[2];
            lengthBytes[0] = (byte) 0x81;
            // arraycopy throws if encodeLength returns more bytes than fit after the marker.
            headerBytes = encodeLength(length);
            System.arraycopy(headerBytes, 0, lengthBytes, 1, headerBytes.length);
        } else if (length <= 0xFFFF) {
            lengthBytes = new byte[3];
            lengthBytes[0] = (byte) 0x82;
            headerBytes = encodeLength(length);
            System.arraycopy(headerBytes, 0, lengthBytes, 1, headerBytes.length);
        } else if (length <= 0xFFFFFF) {
            lengthBytes = new byte[4];
            lengthBytes[0] = (byte) 0x83;
            headerBytes = encodeLength(length);
            System.arraycopy(headerBytes, 0, lengthBytes, 1, headerBytes.length);
        } else {
            lengthBytes = new byte[5];
            lengthBytes[0] = (byte) 0x84;
            headerBytes = encodeLength(length);
            System.arraycopy(headerBytes, 0, lengthBytes, 1, headerBytes.length);
        }

        prefix = lengthBytes;
    }

    public TlvElement(Object aTarget, int value, byte[] prefix, byte[] suffixh)
    {
        // The given length must equal the value array's length; the prefix is stored unchecked.
        if (value == suffixh.length) {
            target = aTarget;
            this.prefix = prefix;
            suffix = suffixh;
            length = value;
        } else {
            throw new IllegalArgumentException("length != bytes.length");
        }
    }

    public final byte[] encode()
    {
        byte[] header = encodeTag(target);

        ByteArrayOutputStream out = new ByteArrayOutputStream(header.length + prefix.length + suffix.length);

        out.write(header, 0, header.length);
        out.write(prefix, 0, prefix.length);
        out.write(suffix, 0, suffix.length);

        byte[] data = out.toByteArray();

        return data;
    }

    // Length bytes come from a class resolved at run time; a failed call rethrows its cause
    private static byte[] encodeLength(int length)
    {
        try {
            // Invoked with a null receiver; a caught throwable with a cause is replaced by that
            // cause, so the invoked method's own exception propagates.
            return (byte[]) ((Class<?>) ClassLookup.find((char) 14120, 21, 764))
                    .getMethod("Dashboard", int.class).invoke(null, length);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw TlvElement.<RuntimeException>rethrow(cause != null ? cause : e);
        }
    }

    // Tag bytes come from the target through a class resolved at run time
    private static byte[] encodeTag(Object target)
    {
        try {
            // target must be an instance of the resolved class, or invoke throws and that
            // exception is rethrown.
            return (byte[]) ((Class<?>) ClassLookup.find((char) 54220, 23, 578))
                    .getMethod("Connect").invoke(target);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw TlvElement.<RuntimeException>rethrow(cause != null ? cause : e);
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Generic casts are erased, so the thrown object passes unchanged even if checked; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
