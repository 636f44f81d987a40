/*
 * Holds one dictionary record (tag, format, length bounds, name, template, update list, error text
 * and block size) and exposes each field through a getter. TagTableLoader has Gson fill instances
 * and then reads the fields back to build Tag objects. Every getter also rewrites at least one of
 * the static counters phase and cursor, which all instances share, modulo 128. Most getters return
 * their field only when a computed sum has a set parity and throw otherwise, so the result of a
 * call depends on the order of earlier getter calls across all entries.
 */
package com.sylatix.terminalsdk.internal;

public final class TagEntry {

    // state counters advanced by every accessor
    private static int phase = 1;
    /**
     * Starts at 1. Gson builds entries through the implicit no-argument constructor, so a record
     * without a block size keeps this value.
     */
    private int blockSize = 1;
    private static int cursor;

    private String tag;

    private String format;

    private int minLen;

    private int maxLen;

    private String name;

    private String[] template;

    private String[] update;

    private String error;

    public final String getTag() {
        // With cursor 0, n is 81 and phase becomes 81. Then n is 152 and cursor becomes 24, and
        // the even sum returns the tag; an odd sum throws instead.
        int n = TagEntry.cursor + 81;
        int n2 = n % 128;
        TagEntry.phase = n2;

        String tag = this.tag;

        n = n2 + 0x47;
        TagEntry.cursor = n % 128;

        if (n % 2 == 0) {
            return tag;
        }

        throw null;
    }
    public final String[] getTemplate() {
        int n = TagEntry.phase + 83;
        int n2 = n % 128;
        TagEntry.cursor = n2;

        // Both sums must pass their parity checks, the first even and the second odd, for the
        // template to be returned.
        if (n % 2 == 0) {
            String[] template = this.template;
            n = n2 + 11;
            TagEntry.phase = n % 128;

            if (n % 2 != 0) {
                return template;
            }
        }
        throw new ArithmeticException();
    }

    public final int getMaxLen() {
        int n = TagEntry.phase + 0x77;
        int n2 = n % 128;
        TagEntry.cursor = n2;

        int maxLen = this.maxLen;

        n = n2 + 0x27;
        TagEntry.phase = n % 128;

        if (n % 2 != 0) {
            return maxLen;
        }

        throw null;
    }
    public final String getName() {
        // No parity check guards the return here, so the name is always returned. Only cursor
        // changes, and its first value is overwritten.
        int phase = TagEntry.phase;

        cursor = (phase + 0x7d) % 128;

        String name = this.name;

        cursor = (phase + 25) % 128;

        return name;
    }
    public final int getMinLen() {
        int n = TagEntry.phase + 0x19;
        cursor = n % 128;

        if (n % 2 == 0) {
            return this.minLen;
        }
        throw null;
    }


    public final int getBlockSize() {
        int n = cursor;

        phase = (n + 0x55) % 128;

        int blockSize = this.blockSize;

        int n2 = n + 0x67;
        phase = n2 % 128;

        if (n2 % 2 != 0) {
            return blockSize;
        }
        throw new ArithmeticException();
    }
    public final String getFormat() {
        int n = TagEntry.phase;

        TagEntry.cursor = (n + 0x5f) % 128;

        String format = this.format;

        TagEntry.cursor = (n + 0x5f) % 128;

        return format;
    }

    public final String getError() {
        int n = TagEntry.phase;

        TagEntry.cursor = (n + 0x37) % 128;

        String error = this.error;

        int n2 = n + 0x5f;
        TagEntry.cursor = n2 % 128;

        if (n2 % 2 == 0) {
            return error;
        }
        throw null;
    }

    public final String[] getUpdate() {
        int n = TagEntry.phase + 0x2d;
        int n2 = n % 128;
        TagEntry.cursor = n2;

        String[] update = this.update;

        n = n2 + 0x19;
        TagEntry.phase = n % 128;

        if (n % 2 != 0) {
            return update;
        }
        throw null;
    }
}
