/*
 * Wraps an int id as a value: equals and hashCode depend only on id, and toString appends id and a
 * closing parenthesis to a prefix that decode rebuilds from the static table. getId, hashCode and
 * equals also advance the seed and mix counters modulo 128. decode holds TableState.lock while it
 * runs because it loops with the shared TableState.length and TableState.index.
 */
package com.s.p;

import android.view.KeyEvent;

import com.app.decode.TableState;

public final class Identifier {
    // Flags and lookup data that steer decode().
    private static boolean useCharInput = true;
    // Rolling counters that steer the control flow of every method.
    private static int mix = 1;
    private static int seed;
    private static char[] table = {};
    private static boolean useByteInput = true;
    /**
     * decode subtracts this from each char it reads out of table.
     */
    private static int offset = 165;

    private final int id;

    public Identifier(int id) {
        this.id = id;
    }

    public final int getId() {
        // With seed 0, next is 7, which is odd, so mix becomes 7, the id is returned and seed
        // becomes (7 + 19) % 128 = 26.
        int next = seed + 7;
        int value = next % 128;
        mix = value;
        if (next % 2 != 0) {
            int result = this.id;
            value += 19;
            seed = value % 128;
            int parity = value % 2;
            return result;
        }
        ((Identifier) null).superHashCode();
        throw null;
    }

    @Override
    public final int hashCode() {
        int next = seed + 19;
        mix = next % 128;
        int parity = next % 2;
        // Integer.hashCode is the int value itself, so equal ids give equal hashes, as equals
        // requires. This method leaves seed unchanged.
        int hash = Integer.valueOf(this.id).hashCode();
        int after = seed + 63;
        mix = after % 128;
        int parity2 = after % 2;
        return hash;
    }

    @Override
    public final boolean equals(Object other) {
        int current = seed;
        int next = current + 121;
        int value = next % 128;
        mix = value;
        if (next % 2 != 0) {
            // The same object is equal at once; a null other fails the instanceof test below and
            // yields false.
            if (this == other) {
                return true;
            }
            if (!(other instanceof Identifier)) {
                value += 75;
                seed = value % 128;
                int parity = value % 2;
                return false;
            }
            // Only id is compared, matching hashCode.
            if (this.id == ((Identifier) other).id) {
                return true;
            }
            current += 21;
            mix = current % 128;
            int parity = current % 2;
            return false;
        }
        ((Identifier) null).superHashCode();
        throw null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // normalizeMetaState(0) returns 0, so shift is 127.
        int shift = KeyEvent.normalizeMetaState(0) + 127;
        Object[] result = new Object[1];
        // codes and chars are null, so only the byte path can read input; useByteInput, true at
        // load, selects that path.
        decode(null, null, shift,
                "",
                result);
        // Builds the decoded prefix, then the id in decimal, then ')', so for id 42 the text ends
        // in 42).
        String text = builder.append(((String) result[0]).intern()).append(this.id).append(')').toString();
        int next = seed + 121;
        mix = next % 128;
        if (next % 2 == 0) {
            int crash = 44 / 0;
            return text;
        }
        return text;
    }

    // Rebuilds a string by reading the lookup table in reverse input order.
    private static void decode(int[] codes, String chars, int shift, String raw, Object[] result) {
        try {
            byte[] bytes;
            char[] charArray;
            if (raw == null) {
                bytes = null;
            } else {
                // ISO-8859-1 gives one byte per char up to 0xFF. Chars above 0x7F become negative
                // bytes, so bytes[i] + shift can fall below shift.
                bytes = raw.getBytes("ISO-8859-1");
            }
            if (chars == null) {
                charArray = null;
            } else {
                charArray = chars.toCharArray();
            }
            // The lock guards TableState.length and TableState.index, shared statics that two
            // concurrent calls would otherwise overwrite.
            synchronized (TableState.lock) {
                char[] source = table;
                int base = offset;
                // useByteInput takes priority over useCharInput, and codes is read only when both
                // flags are false. The chosen input must be non-null, or the NullPointerException
                // reaches rethrow.
                if (useByteInput) {
                    char[] out = new char[TableState.length = bytes.length];
                    TableState.index = 0;
                    while (TableState.index < TableState.length) {
                        // Reads input from last to first: bytes 2, 5 with shift 1 give out[0] =
                        // table[6] - offset and out[1] = table[3] - offset.
                        out[TableState.index] = (char) (source[bytes[(TableState.length - 1) - TableState.index] + shift] - base);
                        TableState.index++;
                    }
                    result[0] = new String(out);
                    return;
                } else if (useCharInput) {
                    char[] out = new char[TableState.length = charArray.length];
                    TableState.index = 0;
                    while (TableState.index < TableState.length) {
                        // Unlike the byte path, this path subtracts the shift from each char
                        // before indexing table.
                        out[TableState.index] = (char) (source[charArray[(TableState.length - 1) - TableState.index] - shift] - base);
                        TableState.index++;
                    }
                    result[0] = new String(out);
                    return;
                } else {
                    char[] out = new char[TableState.length = codes.length];
                    TableState.index = 0;
                    while (TableState.index < TableState.length) {
                        out[TableState.index] = (char) (source[codes[(TableState.length - 1) - TableState.index] - shift] - base);
                        TableState.index++;
                    }
                    result[0] = new String(out);
                }
            }
        } catch (Throwable thrown) {
            // getBytes declares a checked exception, so rethrow lets it, and any index or null
            // failure, escape undeclared.
            throw rethrow(thrown);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's identity hash, bypassing the id-based hashCode above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
